package com.evmebex.android.vip;

import com.google.gson.annotations.SerializedName;

/**
 * A member's chat bubble: the backgrounds of the user's messages in private chat (left as received, right
 *  as sent) and in rooms.
 */
public class ChatBubble {
    @SerializedName("left")
    private String leftBackground;
    @SerializedName("right")
    private String rightBackground;
    @SerializedName("room")
    private String roomBackground;

    public String getLeftBackground() {
        return leftBackground;
    }

    public String getRightBackground() {
        return rightBackground;
    }

    public String getRoomBackground() {
        return roomBackground;
    }

    public void setLeftBackground(String leftBackground) {
        this.leftBackground = leftBackground;
    }

    public void setRightBackground(String rightBackground) {
        this.rightBackground = rightBackground;
    }

    public void setRoomBackground(String roomBackground) {
        this.roomBackground = roomBackground;
    }
}
