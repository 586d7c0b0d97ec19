package com.evmebex.chatroom.factory.data.bean.chatroom.newperson;

/**
 * The warning a new-person (topic) room shows when it opens: its text.
 */
public class ChatRoomPersonWarningResponse {
    private String text;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
