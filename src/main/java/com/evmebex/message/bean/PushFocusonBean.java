package com.evmebex.message.bean;

/**
 * The ext JSON of a "someone followed you" system message: title and text.
 */
public class PushFocusonBean {
    private String title;
    private String content;

    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getContent() { return content; }
    public void setContent(String content) { this.content = content; }
}
