package app.base.chat.gift.manager;

import com.evmebex.android.lib.framework.Callback;

import app.core.base.net.ApiClient;
import app.core.base.net.ApiRequest;

/**
 * Music gifts: before one is sent the room is asked whether it can play the gift's song now
 * (/gift/music/prepare); the callback hears true when the send may go on.
 */
public final class GiftMusicManager {
    private static final GiftMusicManager INSTANCE = new GiftMusicManager();

    private GiftMusicManager() {
    }

    public static GiftMusicManager getInstance() {
        return INSTANCE;
    }

    public void prepareMusicGift(long roomId, long giftId, Callback<Boolean> callback) {
        ApiClient.post(null, "/gift/music/prepare", ApiClient.params("room_id", roomId, "gift_id", giftId),
                Boolean.class, new ApiRequest<Boolean>(null, ok -> {
                    if (callback != null) {
                        callback.call(ok == null || ok);
                    }
                }, error -> {
                    if (callback != null) {
                        callback.call(false);
                    }
                }));
    }
}
