package app.modules.main.order.play;

/**
 * The play-order state kept while a screen lives (the order being placed); release() forgets it.
 */
public class PlayStateManager {

    private static final PlayStateManager INSTANCE = new PlayStateManager();
    private volatile String pendingOrderId;

    public static PlayStateManager getInstance() {
        return INSTANCE;
    }

    public String getPendingOrderId() {
        return pendingOrderId;
    }

    public void setPendingOrderId(String orderId) {
        pendingOrderId = orderId;
    }

    public void release() {
        pendingOrderId = null;
    }
}
