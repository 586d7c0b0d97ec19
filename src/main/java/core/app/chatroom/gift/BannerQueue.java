package core.app.chatroom.gift;

import com.evmebex.chatroom.cmd.bean.ChatRoomCMDBannerBase;

import java.util.ArrayDeque;

/**
 * The room's banners (crit, noble) waiting to be shown, in arrival order; one is shown at a time.
 */
public final class BannerQueue {
    private static final BannerQueue INSTANCE = new BannerQueue();
    private final ArrayDeque<ChatRoomCMDBannerBase> queue = new ArrayDeque<>();
    private boolean showing;

    private BannerQueue() {
    }

    public static BannerQueue getInstance() {
        return INSTANCE;
    }

    public synchronized void add(ChatRoomCMDBannerBase banner) {
        if (banner != null) {
            queue.addLast(banner);
        }
    }

    /** The banner to show next, or null. */
    public synchronized ChatRoomCMDBannerBase peek() {
        return queue.peekFirst();
    }

    public synchronized ChatRoomCMDBannerBase poll() {
        return queue.pollFirst();
    }

    public synchronized void setShowing(boolean showing) {
        this.showing = showing;
    }

    public synchronized boolean isShowing() {
        return showing;
    }

    public synchronized int size() {
        return queue.size();
    }

    public synchronized void clear() {
        queue.clear();
        showing = false;
    }
}
