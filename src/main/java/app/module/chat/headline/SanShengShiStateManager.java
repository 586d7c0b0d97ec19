package app.module.chat.headline;

/**
 * Whether the "san sheng shi" headline banner is on screen right now (set by its view while it shows).
 */
public final class SanShengShiStateManager {
    private static final SanShengShiStateManager INSTANCE = new SanShengShiStateManager();

    private volatile boolean sanShengShiShowing;

    private SanShengShiStateManager() {
    }

    public static SanShengShiStateManager getInstance() {
        return INSTANCE;
    }

    public void setSanShengShiShowing(boolean showing) {
        sanShengShiShowing = showing;
    }

    public boolean isSanShengShiShowing() {
        return sanShengShiShowing;
    }
}
