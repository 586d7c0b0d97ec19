package modules.app.main.data.repository;

import android.app.Activity;

import com.evmebex.android.gift.GiftWallSend;

import java.util.Map;

import app.core.base.net.ApiClient;
import app.core.base.net.ApiRequest;
import io.reactivex.Observer;

/**
 * Lights a user's gift wall: sends the gifts (gift id to number) to the user. The answer says what
 * was sent (its result, mid the effect to play) or, with code 1200, that the balance is short by
 * lack.
 */
public final class GiftWallRepository {
    private static final GiftWallRepository INSTANCE = new GiftWallRepository();

    public static GiftWallRepository getInstance() {
        return INSTANCE;
    }

    public void sendGift(Activity activity, String userId, Map gifts, Observer<GiftWallSend> observer) {
        ApiClient.post(activity, "/giftwall/send",
                ApiClient.params("r_user_id", userId, "g_id", com.alibaba.fastjson.JSON.toJSONString(gifts)),
                GiftWallSend.class, new ApiRequest<GiftWallSend>(null, result -> {
                    if (result != null) {
                        observer.onNext(result);
                    }
                    observer.onComplete();
                }, observer::onError));
    }
}
