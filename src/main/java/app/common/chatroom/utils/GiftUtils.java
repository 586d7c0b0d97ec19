package app.common.chatroom.utils;

import com.evmebex.android.gift.GiftEntity;

import j.u.k.o.GiftRepository;

/**
 * Looks up a known gift by its gift id.
 */
public final class GiftUtils {
    private static final GiftUtils INSTANCE = new GiftUtils();

    public static GiftUtils getInstance() {
        return INSTANCE;
    }

    public GiftEntity getGiftEntity(long giftId) {
        return GiftRepository.getInstance().getGiftById(giftId);
    }
}
