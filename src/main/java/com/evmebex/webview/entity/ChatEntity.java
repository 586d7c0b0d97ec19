package com.evmebex.webview.entity;

/** A web page's request to open a private chat with a user. */
public class ChatEntity {
    private String userId = "";
    private String userName = "";

    public String getUserId() { return userId; }

    public void setUserId(String userId) { this.userId = userId; }

    public String getUserName() { return userName; }

    public void setUserName(String userName) { this.userName = userName; }
}
