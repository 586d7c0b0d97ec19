/*
 * Holds one chat partner's id and name and the chat type. The type defaults to Stranger for the
 * no-argument constructor; the three-argument constructor stores whatever type it is given.
 */
package com.evmebex.android.room.im.view;

import com.evmebex.chat.constant.ChatConsts;

/**
 * One tag of the room's private-chat bar: a chat partner (id, name) and the kind of chat.
 */
public class IMTagBean {
    private String userId;
    private String userName;
    private ChatConsts.ChatType chatType = ChatConsts.ChatType.Stranger;

    public IMTagBean() {
    }

    public IMTagBean(String userId, String userName, ChatConsts.ChatType chatType) {
        this.userId = userId;
        this.userName = userName;
        this.chatType = chatType;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public ChatConsts.ChatType getChatType() {
        return chatType;
    }

    public void setChatType(ChatConsts.ChatType chatType) {
        this.chatType = chatType;
    }
}
