package app.base.room.freegift.countdown;

/**
 * The wait between two free gifts: started when a free gift is sent; until it has run out the
 * panel's free gift cannot be sent again.
 */
public final class FreeGiftCountDown {
    /** How long a user waits between free gifts. */
    public static final long INTERVAL_MILLIS = 3 * 60 * 1000L;
    private static final FreeGiftCountDown INSTANCE = new FreeGiftCountDown();

    private long endAt;
    private boolean finished = true;

    private FreeGiftCountDown() {
    }

    public static FreeGiftCountDown getInstance() {
        return INSTANCE;
    }

    public synchronized void start() {
        endAt = System.currentTimeMillis() + INTERVAL_MILLIS;
        finished = false;
    }

    public synchronized long getRemainingMillis() {
        if (finished) {
            return 0;
        }
        long left = endAt - System.currentTimeMillis();
        if (left <= 0) {
            finished = true;
            return 0;
        }
        return left;
    }

    public synchronized boolean isFinished() {
        return getRemainingMillis() == 0;
    }

    public synchronized void setFinished(boolean finished) {
        this.finished = finished;
        if (finished) {
            endAt = 0;
        }
    }
}
