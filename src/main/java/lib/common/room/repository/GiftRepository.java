package lib.common.room.repository;

import com.evmebex.android.gift.GiftEntity;
import com.evmebex.android.lib.framework.Callback;

import java.util.List;

import app.base.chat.gift.repository.GiftListRepository;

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

    /**
     * A board's gifts from the server (/gift/list by board scope, region and room); the callback
     * hears the list (null when the request failed).
     */
    public void requestGifts(int scope, int region, String roomId, Callback<List<GiftEntity>> callback) {
        GiftListRepository.loadBoard(null, roomId, scope, String.valueOf(region),
                wrapper -> callback.call(wrapper == null ? null : wrapper.getList()));
    }
}
