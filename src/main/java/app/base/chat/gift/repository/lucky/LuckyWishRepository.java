package app.base.chat.gift.repository.lucky;

import com.evmebex.android.gift.bean.GiftLuckyWishBuyConf;

import app.core.base.net.ApiClient;
import app.core.base.net.ApiRequest;

/** The lucky-wish exchange's configuration (what the user's luck value buys), from the server. */
public final class LuckyWishRepository {

    private LuckyWishRepository() {
    }

    public static void requestBuyConf(ApiRequest<GiftLuckyWishBuyConf> request) {
        ApiClient.get(null, "/gift/lucky/conf", ApiClient.params(), GiftLuckyWishBuyConf.class, request);
    }
}
