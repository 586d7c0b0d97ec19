package app.modules.common.launch;

/**
 * The state of the app's launch: pending while it waits for the user's privacy consent.
 */
public final class LaunchManager {
    private static final LaunchManager INSTANCE = new LaunchManager();
    private volatile boolean pending = true;

    private LaunchManager() {
    }

    public static LaunchManager getInstance() {
        return INSTANCE;
    }

    public void setPending(boolean pending) {
        this.pending = pending;
    }

    public boolean isPending() {
        return pending;
    }
}
