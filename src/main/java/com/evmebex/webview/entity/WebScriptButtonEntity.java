package com.evmebex.webview.entity;

/** A title-bar button a web page asks for: icon or title, and the script run on a tap. */
public class WebScriptButtonEntity {
    private String id = "";
    private String icon = "";
    private String title = "";
    private String action = "";

    public String getId() { return id; }

    public void setId(String id) { this.id = id; }

    public String getIcon() { return icon; }

    public void setIcon(String icon) { this.icon = icon; }

    public String getTitle() { return title; }

    public void setTitle(String title) { this.title = title; }

    public String getAction() { return action; }

    public void setAction(String action) { this.action = action; }
}
