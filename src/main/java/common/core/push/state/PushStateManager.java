package common.core.push.state;

/**
 * Whether a push popup (order, call or gift banner at the top of the screen) is showing now, so
 * that only one shows at a time.
 */
public final class PushStateManager {
    private static final PushStateManager INSTANCE = new PushStateManager();
    private volatile boolean showing;

    public static PushStateManager getInstance() {
        return INSTANCE;
    }

    public boolean isShowing() {
        return showing;
    }

    public void setShowing(boolean showing) {
        this.showing = showing;
    }
}
