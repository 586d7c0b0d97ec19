/*
 * Maps integer gender codes 1 and 2 to MEN and WOMEN, each with a display name, and sends any
 * other code to ALL.
 */
package com.evmebex.factory.enumbean;

/**
 * Description 性别
 */

public enum Gender {
    /**
     * 男
     */
    MEN(1,"男"),
    /**
     * 女
     */
    WOMEN(2,"女"),
    /**
     * 隐秘
     */
    ALL(3,"隐秘");

    /**
     * For example, 0, 3 and -1 all give ALL, so no code is rejected.
     */
    public static Gender fromType(int type){
        if( type == MEN.type ){
            return MEN;
        } else if( type == WOMEN.type ){
            return WOMEN;
        } else {
            return ALL;
        }
    }

    private int type;

    private String name;

    Gender(int type , String name ){
        this.type = type;
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public int getType(){
        return type;
    }
}
