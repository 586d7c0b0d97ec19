package com.evmebex.android.cmd;

/**
 * Command 9236: a warning from the platform shown to the user as a dialog.
 */
public class WaringTip9236 {
    private String title;
    private String content;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
