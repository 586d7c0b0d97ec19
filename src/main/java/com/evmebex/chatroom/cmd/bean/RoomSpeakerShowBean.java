package com.evmebex.chatroom.cmd.bean;

import com.google.gson.annotations.SerializedName;

/**
 * A speaker (loudspeaker) message shown as a barrage over the room: who sent it, the text and the
 * sender's title icon (a member resource id).
 */
public class RoomSpeakerShowBean extends com.evmebex.android.cmd.DanmukuModel {
    @SerializedName("user_name")
    private String userName;
    private String content;
    @SerializedName("title_icon_id")
    private String titleIconId;

    public String getUserName() {
        return userName;
    }

    public String getContent() {
        return content;
    }

    public String getTitleIconId() {
        return titleIconId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setTitleIconId(String titleIconId) {
        this.titleIconId = titleIconId;
    }
}
