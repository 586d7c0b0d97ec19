package app.common.chat.store;

import com.evmebex.chatroom.cmd.bean.ChatRoomRocketGiftBean;

import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * The rocket gifts received in each room that wait for their banner, in arrival order: the message
 * handler adds them, the rocket view takes them one at a time.
 */
public final class ExpressionPagerAdapter {
    private static final ExpressionPagerAdapter INSTANCE = new ExpressionPagerAdapter();
    private final Map<Long, Queue<ChatRoomRocketGiftBean>> rockets = new ConcurrentHashMap<>();

    public static ExpressionPagerAdapter getInstance() {
        return INSTANCE;
    }

    public void addRocketGift(long roomId, ChatRoomRocketGiftBean bean) {
        if (bean != null) {
            rockets.computeIfAbsent(roomId, id -> new ConcurrentLinkedQueue<>()).add(bean);
        }
    }

    /** takes the room's next waiting rocket gift, or null */
    public ChatRoomRocketGiftBean getRocketGift(long roomId) {
        Queue<ChatRoomRocketGiftBean> queue = rockets.get(roomId);
        return queue == null ? null : queue.poll();
    }

    public void clear(long roomId) {
        rockets.remove(roomId);
    }
}
