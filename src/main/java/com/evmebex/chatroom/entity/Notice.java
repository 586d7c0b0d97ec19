package com.evmebex.chatroom.entity;

import com.google.gson.annotations.SerializedName;

/**
 * The room notice: its title and text (the notice dialog shows it, the owner edits it).
 */
public class Notice {
    @SerializedName("notice_title")
    private String noticeTitle;
    @SerializedName("notice_content")
    private String noticeContent;

    public String getNoticeTitle() {
        return noticeTitle;
    }

    public String getNoticeContent() {
        return noticeContent;
    }

    public void setNoticeTitle(String noticeTitle) {
        this.noticeTitle = noticeTitle;
    }

    public void setNoticeContent(String noticeContent) {
        this.noticeContent = noticeContent;
    }
}
