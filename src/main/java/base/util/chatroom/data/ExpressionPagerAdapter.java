package base.util.chatroom.data;

import com.evmebex.chatroom.cmd.bean.ChatRoomReceiveGiftBean;

import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.Map;

/**
 * The all-seat gifts of each room waiting for their banner, oldest first.
 */
public class ExpressionPagerAdapter {

    private static final ExpressionPagerAdapter INSTANCE = new ExpressionPagerAdapter();

    private final Map<Long, ArrayDeque<ChatRoomReceiveGiftBean>> pending = new HashMap<>();

    public static ExpressionPagerAdapter getInstance() {
        return INSTANCE;
    }

    public synchronized void addAllSeatGift(ChatRoomReceiveGiftBean gift) {
        pending.computeIfAbsent(gift.getRoom_id(), k -> new ArrayDeque<>()).add(gift);
    }

    /** The next all-seat gift of the room, taken off the queue; null when none is left. */
    public synchronized ChatRoomReceiveGiftBean getAllSeatGift(long roomId) {
        ArrayDeque<ChatRoomReceiveGiftBean> queue = pending.get(roomId);
        return queue == null ? null : queue.poll();
    }
}
