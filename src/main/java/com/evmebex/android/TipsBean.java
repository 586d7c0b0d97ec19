package com.evmebex.android;

/**
 * A server answer that carries only a text to show the user (a toast).
 */
public class TipsBean {
    private String text;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
