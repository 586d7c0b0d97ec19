package app.module.room.live;

/**
 * Whether the user is free for popups that invite to a live activity (play orders): not while a
 * room or a call says it is busy (setBusy).
 */
public class LiveStateManager {

    private static final LiveStateManager INSTANCE = new LiveStateManager();
    private volatile boolean busy;

    public static LiveStateManager getInstance() {
        return INSTANCE;
    }

    public boolean isAvailable() {
        return !busy;
    }

    public void setBusy(boolean busy) {
        this.busy = busy;
    }
}
