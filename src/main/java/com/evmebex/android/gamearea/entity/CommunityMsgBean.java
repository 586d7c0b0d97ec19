package com.evmebex.android.gamearea.entity;

/**
 * The JSON description of a community (game area) conversation message: its text (msg) and type.
 */
public class CommunityMsgBean {
    private String msg;
    private int type;

    public String getMsg() {
        return msg;
    }

    public int getType() {
        return type;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setType(int type) {
        this.type = type;
    }
}
