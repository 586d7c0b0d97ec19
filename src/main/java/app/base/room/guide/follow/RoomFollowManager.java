package app.base.room.guide.follow;

import com.evmebex.android.lib.utils.ToastUtil;

import java.util.HashSet;
import java.util.Set;

import app.core.chatroom.manager.ChatRoomManager;

/**
 * The guide to following a topic room's host: the first time a user is in a room, it tells them
 * a double tap on the seats follows the host.
 */
public final class RoomFollowManager {
    private static final RoomFollowManager INSTANCE = new RoomFollowManager();
    private final Set<Long> guidedRooms = new HashSet<>();

    public static RoomFollowManager getInstance() {
        return INSTANCE;
    }

    public synchronized void showFollowGuide(Object host, Object extra) {
        long roomId = ChatRoomManager.getInstance().getRoomId();
        if (roomId > 0 && guidedRooms.add(roomId)) {
            ToastUtil.s("双击座位区关注房主");
        }
    }
}
