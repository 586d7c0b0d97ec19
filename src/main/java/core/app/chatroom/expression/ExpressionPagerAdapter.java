package core.app.chatroom.expression;

import com.evmebex.chatroom.cmd.bean.ChatRoomAllRoomShowGiftBean;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The queue of gifts shown to all rooms (the all-room gift banner): IM commands add gifts; the
 * room screen that shows the banner listens (ItemListener) and takes them one by one (poll).
 */
public final class ExpressionPagerAdapter {

    /** Told when a gift was added to the queue. */
    public interface ItemListener {
        void onGiftAdded(ChatRoomAllRoomShowGiftBean gift);
    }

    private static final ExpressionPagerAdapter INSTANCE = new ExpressionPagerAdapter();
    private final List<ChatRoomAllRoomShowGiftBean> queue = new ArrayList<>();
    private final List<ItemListener> listeners = new CopyOnWriteArrayList<>();

    public static ExpressionPagerAdapter getInstance() {
        return INSTANCE;
    }

    public void addListener(ItemListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(ItemListener listener) {
        listeners.remove(listener);
    }

    public void addGift(ChatRoomAllRoomShowGiftBean gift) {
        if (gift == null) {
            return;
        }
        synchronized (queue) {
            queue.add(gift);
        }
        for (ItemListener listener : listeners) {
            listener.onGiftAdded(gift);
        }
    }

    /** The oldest gift still to show, taken off the queue; null when none. */
    public ChatRoomAllRoomShowGiftBean poll() {
        synchronized (queue) {
            return queue.isEmpty() ? null : queue.remove(0);
        }
    }

    public int size() {
        synchronized (queue) {
            return queue.size();
        }
    }

    public void clear() {
        synchronized (queue) {
            queue.clear();
        }
    }
}
