/*
 * Names three repeat modes, each carrying an int code returned by getMode.
 */
package com.evmebex.android.epf;

public enum RepeatMode {
    /**
     * 列表循环
     */
    REPEAT_MODE_ALL(2),

    /**
     * 单曲循环
     */
    REPEAT_MODE_ONE(1),

    /**
     * 不循环
     */
    REPEAT_MODE_OFF(0),
    ;


    private int mode;


    RepeatMode(int mode){
        this.mode = mode;
    }

    public int getMode() {
        return mode;
    }

    /**
     * Enum constants are shared, so this changes the code for every user of that constant.
     */
    public void setMode(int mode) {
        this.mode = mode;
    }

}
