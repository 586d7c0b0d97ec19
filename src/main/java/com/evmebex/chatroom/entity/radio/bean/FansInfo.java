package com.evmebex.chatroom.entity.radio.bean;

/**
 * One fan-team privilege of a user (id 1 … ) and how many uses are left of it (surplus).
 */
public class FansInfo {
    private int id;
    private String name;
    private int surplus;
    /** The privilege's badge picture. */
    private String icon;

    public String getIcon() {
        return icon;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getSurplus() {
        return surplus;
    }
}
