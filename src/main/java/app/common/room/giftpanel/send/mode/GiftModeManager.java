/*
 * Holds one flag that tells the gift panel whether to send to all seats; the flag is shared by the
 * whole process and starts out false.
 */
package app.common.room.giftpanel.send.mode;

/**
 * Whether the gift panel sends to all seats at once.
 */
public final class GiftModeManager {
    private static final GiftModeManager INSTANCE = new GiftModeManager();
    private boolean allSeatsMode;

    private GiftModeManager() {
    }

    public static GiftModeManager getInstance() {
        return INSTANCE;
    }

    /**
     * Both the setter and the getter lock the instance, so a new value is seen on other threads.
     */
    public synchronized void setAllSeatsMode(boolean allSeatsMode) {
        this.allSeatsMode = allSeatsMode;
    }

    public synchronized boolean isAllSeatsMode() {
        return allSeatsMode;
    }
}
