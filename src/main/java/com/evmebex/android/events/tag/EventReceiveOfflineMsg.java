package com.evmebex.android.events.tag;

/**
 * EventBus event: an offline IM message arrived (its time and the sender's avatar).
 */
public class EventReceiveOfflineMsg {

    public final long timestamp;
    public final String avatar;

    public EventReceiveOfflineMsg(long timestamp, String avatar) {
        this.timestamp = timestamp;
        this.avatar = avatar;
    }
}
