package app.common.gift.store;

import com.evmebex.android.gift.GiftEntity;

import j.u.k.o.GiftRepository;

/**
 * The gifts the app knows, looked up by gift id.
 */
public final class UserState {
    private static final UserState INSTANCE = new UserState();

    public static UserState getInstance() {
        return INSTANCE;
    }

    public GiftEntity getGiftById(long giftId) {
        return GiftRepository.getInstance().findGift(giftId);
    }
}
