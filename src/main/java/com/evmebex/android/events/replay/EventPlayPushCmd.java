package com.evmebex.android.events.replay;

/**
 * A play-order command pushed to the app (EventBus): ST is the command type ("6015": an order is
 * being placed, show the waiting dialog).
 */
public class EventPlayPushCmd {

    public String ST = "";
    public String content;

    public EventPlayPushCmd() {
    }

    public EventPlayPushCmd(String st, String content) {
        this.ST = st == null ? "" : st;
        this.content = content;
    }
}
