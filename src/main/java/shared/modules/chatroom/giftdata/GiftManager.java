package shared.modules.chatroom.giftdata;

import com.evmebex.android.gift.GiftEntity;

import app.module.user.state.UserState;

/** The room's lookup of a gift by id (the room's gift lists, else the stored catalogue). */
public final class GiftManager {
    private static final GiftManager INSTANCE = new GiftManager();

    private GiftManager() {
    }

    public static GiftManager getInstance() {
        return INSTANCE;
    }

    public GiftEntity getGift(long giftId) {
        return UserState.getInstance().getGift(giftId);
    }
}
