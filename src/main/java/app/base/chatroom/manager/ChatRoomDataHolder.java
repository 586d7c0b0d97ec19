package app.base.chatroom.manager;

import com.evmebex.android.chatroom.entity.BalanceEntity;

import app.base.chatroom.listener.SeatOperation;
import app.core.room.manager.FansManager;

/**
 * The room data the room's sheets read: the user's balance in the room (from the room screen's
 * last load) and the seat operations of the room screen.
 */
public final class ChatRoomDataHolder {
    private static final ChatRoomDataHolder INSTANCE = new ChatRoomDataHolder();

    private BalanceEntity userInfo;
    /** After a fan-team join the room's fan information is loaded again, which opens the fan seats. */
    private final SeatOperation seatOperation = () -> FansManager.getInstance().notifyFansInfoChanged();

    public static ChatRoomDataHolder getInstance() {
        return INSTANCE;
    }

    public BalanceEntity getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(BalanceEntity userInfo) {
        this.userInfo = userInfo;
    }

    public SeatOperation getSeatOperation() {
        return seatOperation;
    }
}
