package com.evmebex.chatroom.entity.radio;

/**
 * Result of joining a fans team: code 0 joined, 1200 not enough coins, 1201 already a member; msg the server text.
 */
public class FansTeamJoinEntity {
    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
