/*
 * A process-wide first-in, first-out queue of gift marquee beans, with every access synchronized
 * on the one instance so that threads can share it.
 */
package lib.common.room.marquee.queue;

import com.evmebex.android.allroomshow.MargueeGiftBean;

import java.util.ArrayDeque;

/**
 * Assembled-gift marquees waiting to run, in order.
 */
public final class MarqueeQueue {
    private static final MarqueeQueue INSTANCE = new MarqueeQueue();
    private final ArrayDeque<MargueeGiftBean> queue = new ArrayDeque<>();

    private MarqueeQueue() {
    }

    public static MarqueeQueue getInstance() {
        return INSTANCE;
    }

    /**
     * A null bean is dropped, so poll never returns null for a queued item.
     */
    public synchronized void add(MargueeGiftBean bean) {
        if (bean != null) {
            queue.addLast(bean);
        }
    }

    /**
     * Returns null when the queue is empty, so a caller can drain it by polling until null.
     */
    public synchronized MargueeGiftBean poll() {
        return queue.pollFirst();
    }

    public synchronized int size() {
        return queue.size();
    }

    public synchronized void clear() {
        queue.clear();
    }
}
