package app.common.room.manager;

import com.evmebex.android.lib.utils.LogUtils;

import app.core.track.EventTracker;

/**
 * Counts the room's IM reconnects: each time a join finds the IM socket down, the count goes up and
 * a tracking event says so.
 */
public final class ChatRoomStats {
    public static final ChatRoomStats INSTANCE = new ChatRoomStats();

    private int reconnects;

    private ChatRoomStats() {
    }

    public synchronized void reconnect() {
        reconnects++;
        LogUtils.i("ChatRoomStats", "room IM reconnect #" + reconnects);
        new EventTracker("chatroom_reconnect").put("count", reconnects).track();
    }

    public synchronized int getReconnectCount() {
        return reconnects;
    }
}
