package app.common.chat.gift;

import com.evmebex.android.gift.GiftEntity;

import j.u.k.o.GiftRepository;

/**
 * Looks up a known gift by its gift id (for gift messages that carry only the id).
 */
public final class GiftManager {
    private static final GiftManager INSTANCE = new GiftManager();

    public static GiftManager getInstance() {
        return INSTANCE;
    }

    public GiftEntity getGift(long giftId) {
        return GiftRepository.getInstance().getGiftById(giftId);
    }
}
