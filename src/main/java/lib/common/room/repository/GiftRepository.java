package lib.common.room.repository;

import com.evmebex.android.gift.GiftEntity;

import app.module.user.state.UserState;

/** The room's lookup of a gift by id (the room's gift lists, else the stored catalogue). */
public final class GiftRepository {
    private static final GiftRepository INSTANCE = new GiftRepository();

    private GiftRepository() {
    }

    public static GiftRepository getInstance() {
        return INSTANCE;
    }

    public GiftEntity findGift(long giftId) {
        return UserState.getInstance().getGift(giftId);
    }

    /** The same with the id as text (null when it is not a number). */
    public GiftEntity findGift(String giftId) {
        try {
            return giftId == null ? null : findGift(Long.parseLong(giftId.trim()));
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
