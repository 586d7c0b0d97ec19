package shared.core.chatroom.gift;

import com.evmebex.android.gift.GiftEntity;

/** The room's lookup of a gift by id (as app.module.user.state.UserState). */
public final class UserState {
    private static final UserState INSTANCE = new UserState();

    private UserState() {
    }

    public static UserState getInstance() {
        return INSTANCE;
    }

    public GiftEntity getGift(long giftId) {
        return app.module.user.state.UserState.getInstance().getGift(giftId);
    }
}
