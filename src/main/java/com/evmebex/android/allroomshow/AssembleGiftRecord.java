package com.evmebex.android.allroomshow;

import com.google.gson.annotations.SerializedName;

/**
 * One assembled (combined) gift sent in the room: the gift id and when it was sent
 * (send_time, seconds since the epoch), with its sender.
 */
public class AssembleGiftRecord {
    private long id;
    @SerializedName("send_time")
    private long send_time;
    @SerializedName("user_id")
    private long userId;
    private String nickname;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getSend_time() {
        return send_time;
    }

    public void setSend_time(long send_time) {
        this.send_time = send_time;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }
}
