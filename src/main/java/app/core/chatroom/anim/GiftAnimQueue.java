package app.core.chatroom.anim;

import java.util.ArrayDeque;
import java.util.Deque;

/**
 * The gift animations of a room waiting for their turn on the animation layer, in arrival order.
 * The room clears it when its animation layer goes.
 */
public final class GiftAnimQueue {
    private static final GiftAnimQueue INSTANCE = new GiftAnimQueue();
    private final Deque<Object> queue = new ArrayDeque<>();

    public static GiftAnimQueue getInstance() {
        return INSTANCE;
    }

    public synchronized void add(Object gift) {
        if (gift != null) {
            queue.addLast(gift);
        }
    }

    public synchronized Object poll() {
        return queue.pollFirst();
    }

    public synchronized void clear() {
        queue.clear();
    }
}
