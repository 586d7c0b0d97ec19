package com.evmebex.android.events.replay;

/**
 * EventBus event: play-order data changed on the server (what: the command); order lists reload.
 */
public class DataSynEvent {

    public int what;

    public DataSynEvent() {
    }

    public DataSynEvent(int what) {
        this.what = what;
    }
}
