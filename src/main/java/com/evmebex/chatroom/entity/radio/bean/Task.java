package com.evmebex.chatroom.entity.radio.bean;

/**
 * One fans team task: title, description, icon, progress of total, status (0 open, 1 done, 2 reward taken), the button text, and what a tap does (click_type 1 act through the server, 2 close, 3 jump through the server, 4 chat frame, 5 chat room, 6 gift panel with scheme).
 */
public class Task {
    private long id;
    private String title;
    private String desc;
    private String icon;
    private int progress;
    private int total;
    private int status;
    private String button;
    private int click_type;
    private String scheme;

    public long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getIcon() {
        return icon;
    }

    public int getProgress() {
        return progress;
    }

    public int getTotal() {
        return total;
    }

    public int getStatus() {
        return status;
    }

    public String getButton() {
        return button;
    }

    public int getClick_type() {
        return click_type;
    }

    public String getScheme() {
        return scheme;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setButton(String button) {
        this.button = button;
    }

    public void setClick_type(int click_type) {
        this.click_type = click_type;
    }

    public void setScheme(String scheme) {
        this.scheme = scheme;
    }
}
