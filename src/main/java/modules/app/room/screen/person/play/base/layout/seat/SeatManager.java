package modules.app.room.screen.person.play.base.layout.seat;

import com.evmebex.android.lib.utils.StringUtils;
import com.evmebex.android.lib.utils.ToastUtil;

import app.core.base.net.ApiRequest;
import app.core.chatroom.api.ChatRoomApi;
import app.core.chatroom.manager.ChatRoomManager;

/**
 * The seat operations a React Native page asks for in the topic room the user is in: put a user on
 * a seat (way 1: the seat's invitation goes to the user) or take a user off it (any other way), and
 * whether the room's seats are locked.
 */
public final class SeatManager {
    private static final SeatManager INSTANCE = new SeatManager();
    private volatile boolean locked;

    public static SeatManager getInstance() {
        return INSTANCE;
    }

    public void operate(int micName, String userId, int way) {
        long roomId = ChatRoomManager.getInstance().getRoomId();
        if (roomId == 0 || StringUtils.isEmptyOrNullStr(userId)) {
            return;
        }
        ApiRequest<Object> request = new ApiRequest<>(null, o -> { }, e -> ToastUtil.s(e.getErrorMsg()));
        if (way == 1) {
            ChatRoomApi.getInstance().sendInvite(null, roomId, String.valueOf(micName), userId, request);
        } else {
            ChatRoomApi.getInstance().kickFromSeat(null, roomId, String.valueOf(micName), userId, request);
        }
    }

    public boolean isLocked() {
        return locked;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }
}
