package app.core.common.login.helper;

/**
 * Whether a one-key login is under way (its page open or its token being exchanged).
 */
public final class OneKeyManager {
    private static final OneKeyManager INSTANCE = new OneKeyManager();
    private volatile boolean active;

    private OneKeyManager() {
    }

    public static OneKeyManager getInstance() {
        return INSTANCE;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }
}
