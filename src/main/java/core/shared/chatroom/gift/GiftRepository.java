package core.shared.chatroom.gift;

import com.evmebex.android.gift.GiftEntity;
import com.evmebex.android.lib.framework.Callback;

import java.util.ArrayList;
import java.util.List;

import app.base.chat.gift.repository.GiftListRepository;

/** A room board's gifts (by scope and region) for the room's pickers; the callback hears the list. */
public final class GiftRepository {
    private static final GiftRepository INSTANCE = new GiftRepository();

    private GiftRepository() {
    }

    public static GiftRepository getInstance() {
        return INSTANCE;
    }

    /** The callback hears the board's gifts (an empty list when the request failed). */
    public void requestGifts(int scope, int region, String roomId, Callback<List<GiftEntity>> callback) {
        GiftListRepository.loadBoard(null, roomId, scope, String.valueOf(region), wrapper -> {
            if (callback != null) {
                callback.call(wrapper == null || wrapper.getList() == null
                        ? new ArrayList<>() : new ArrayList<>(wrapper.getList()));
            }
        });
    }
}
