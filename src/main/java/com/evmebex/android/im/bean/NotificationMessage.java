package com.evmebex.android.im.bean;

/**
 * A notification command sent over IM (content type 401): its title and text and the extras JSON
 * that says what a tap opens ("notify_type" and the values that type needs, e.g. "url_scheme" for 21,
 * "chat_notify_user_id" for a private chat, "TYPE_CHAT_ROOM_ID" for a room).
 */
public class NotificationMessage {
    private String title;
    private String content;
    private String extras;

    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getContent() { return content; }
    public void setContent(String content) { this.content = content; }
    public String getExtras() { return extras; }
    public void setExtras(String extras) { this.extras = extras; }
}
