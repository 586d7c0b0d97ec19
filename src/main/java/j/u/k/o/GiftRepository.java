package j.u.k.o;

import com.evmebex.android.gift.GiftEntity;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The gifts the app knows, by material id (mid) and by gift id, so a gift message that carries only the id can be
 * drawn with its gift.
 */
public final class GiftRepository {
    private static final GiftRepository INSTANCE = new GiftRepository();
    private final Map<Long, GiftEntity> gifts = new ConcurrentHashMap<>();
    private final Map<Long, GiftEntity> giftsById = new ConcurrentHashMap<>();

    public static GiftRepository getInstance() {
        return INSTANCE;
    }

    public void putGifts(List<GiftEntity> list) {
        if (list == null) {
            return;
        }
        for (GiftEntity gift : list) {
            if (gift != null) {
                gifts.put(gift.getMid(), gift);
                giftsById.put(gift.getGid(), gift);
            }
        }
    }

    public GiftEntity getGift(long mid) {
        return gifts.get(mid);
    }

    /** the gift with gift id gid (GiftEntity.getGid) */
    public GiftEntity getGiftById(long gid) {
        return giftsById.get(gid);
    }

    /** A gift by id: from this repository's lists, else from the gifts the app knows. */
    public GiftEntity findGift(long id) {
        GiftEntity gift = getGift(id);
        if (gift == null) {
            gift = getGiftById(id);
        }
        return gift != null ? gift : app.module.user.state.UserState.getInstance().getGift(id);
    }
}
