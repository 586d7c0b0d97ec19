package app.common.chat.api;

import com.evmebex.android.chatroom.entity.BalanceEntity;

import app.core.base.net.ApiClient;
import app.core.base.net.ApiRequest;
import app.core.chatroom.manager.ChatRoomManager;
import app.core.user.UserSession;

/**
 * The signed-in user's balance (gift currency) in the current room (/chatroom/balance). owner: the
 * caller's lifecycle (may be null).
 */
public final class UserState {
    private static final UserState INSTANCE = new UserState();

    public static UserState getInstance() {
        return INSTANCE;
    }

    public void getBalance(Object owner, ApiRequest<BalanceEntity> request) {
        ApiClient.post(owner, "/chatroom/balance", ApiClient.params("room_id", ChatRoomManager.getInstance().getRoomId(),
                "user_id", UserSession.getUserId()), BalanceEntity.class, request);
    }
}
