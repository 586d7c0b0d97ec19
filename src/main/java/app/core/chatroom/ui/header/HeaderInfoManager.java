package app.core.chatroom.ui.header;

import java.lang.ref.WeakReference;

/**
 * The room screen whose header (room number, notice, lock) shows the room's info now; a room
 * attaches itself once it is authenticated.
 */
public final class HeaderInfoManager {
    private static final HeaderInfoManager INSTANCE = new HeaderInfoManager();
    private WeakReference<Object> host = new WeakReference<>(null);
    private Object extra;

    public static HeaderInfoManager getInstance() {
        return INSTANCE;
    }

    public synchronized void attach(Object host, Object extra) {
        this.host = new WeakReference<>(host);
        this.extra = extra;
    }

    public synchronized Object getHost() {
        return host.get();
    }

    public synchronized Object getExtra() {
        return extra;
    }

    public synchronized void detach() {
        host = new WeakReference<>(null);
        extra = null;
    }
}
