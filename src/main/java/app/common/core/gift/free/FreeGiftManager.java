package app.common.core.gift.free;

/**
 * The free-gift period of the signed-in user: when it ends (set from the gift panel's answer),
 * and how long is left.
 */
public final class FreeGiftManager {
    private static final FreeGiftManager INSTANCE = new FreeGiftManager();

    private volatile long endTime;

    private FreeGiftManager() {
    }

    public static FreeGiftManager getInstance() {
        return INSTANCE;
    }

    /** End of the free period, in ms since the epoch (0: none). */
    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    /** Milliseconds left in the free period, 0 once it is over. */
    public long getRemainingTime() {
        return Math.max(0L, endTime - System.currentTimeMillis());
    }
}
