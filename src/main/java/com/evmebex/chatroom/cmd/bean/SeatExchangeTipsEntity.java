package com.evmebex.chatroom.cmd.bean;

/**
 * The outcome of a seat-exchange request in a bomb-cat room (accepted, refused, expired), as a text
 * to toast.
 */
public class SeatExchangeTipsEntity {
    private String text;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
