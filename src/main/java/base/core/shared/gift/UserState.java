package base.core.shared.gift;

import com.evmebex.android.gift.GiftEntity;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The gifts the app knows, by gift id (filled from the gift list the server sends). */
public final class UserState {
    private static final UserState INSTANCE = new UserState();
    private final Map<Long, GiftEntity> gifts = new ConcurrentHashMap<>();

    private UserState() {
    }

    public static UserState get() {
        return INSTANCE;
    }

    public void putGifts(List<GiftEntity> list) {
        if (list == null) return;
        for (GiftEntity gift : list) {
            if (gift != null) gifts.put(gift.getGid(), gift);
        }
    }

    public GiftEntity getGift(long id) {
        return gifts.get(id);
    }
}
