package lib.common.room.show;

/**
 * Whether a gift show (all-room notice, big animation) is running now; another waits for it.
 */
public final class GiftShowManager {
    private static final GiftShowManager INSTANCE = new GiftShowManager();
    private boolean busy;

    private GiftShowManager() {
    }

    public static GiftShowManager getInstance() {
        return INSTANCE;
    }

    public synchronized void setBusy(boolean busy) {
        this.busy = busy;
    }

    public synchronized boolean isBusy() {
        return busy;
    }
}
