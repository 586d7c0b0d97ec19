package imlib.client.sdk.internal.core.track;

/**
 * Whether the IM server has asked the client to back off (a limited login): while active, the
 * next login retry waits the delay the server gave. reset ends it.
 */
public final class TrackEvent {
    private static final TrackEvent INSTANCE = new TrackEvent();
    private volatile boolean active;

    public static TrackEvent getInstance() {
        return INSTANCE;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public void reset() {
        active = false;
    }
}
