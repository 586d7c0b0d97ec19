package base.core.shared.gift;

import com.evmebex.android.gift.GiftEntity;

import j.u.k.o.GiftRepository;

/** The gifts the app knows, by gift id (GiftRepository, filled from the gift lists the server sends). */
public final class UserState {
    private static final UserState INSTANCE = new UserState();

    private UserState() {
    }

    public static UserState get() {
        return INSTANCE;
    }

    public GiftEntity getGift(long id) {
        return GiftRepository.getInstance().getGiftById(id);
    }
}
