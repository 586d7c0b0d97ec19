package com.evmebex.android.compare;

/**
 * Room command 9516: a PK message to toast (and the PK tag goes away).
 */
public class CMD9516 {
    private String text;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
