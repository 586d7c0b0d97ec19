package app.common.chatroom.gift;

import com.evmebex.chatroom.cmd.bean.ChatRoomReceiveGiftBean;

import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * The all-seat gifts received in each room that wait for their banner, in arrival order: the
 * message handler adds them, the all-seat banner takes them one at a time.
 */
public final class ChatRoomGiftManager {
    private static final ChatRoomGiftManager INSTANCE = new ChatRoomGiftManager();
    private final Map<Long, Queue<ChatRoomReceiveGiftBean>> gifts = new ConcurrentHashMap<>();

    public static ChatRoomGiftManager getInstance() {
        return INSTANCE;
    }

    public void addGift(long roomId, ChatRoomReceiveGiftBean bean) {
        if (bean != null) {
            gifts.computeIfAbsent(roomId, id -> new ConcurrentLinkedQueue<>()).add(bean);
        }
    }

    /** takes the room's next waiting all-seat gift, or null */
    public ChatRoomReceiveGiftBean getLatestGift(long roomId) {
        Queue<ChatRoomReceiveGiftBean> queue = gifts.get(roomId);
        return queue == null ? null : queue.poll();
    }
}
