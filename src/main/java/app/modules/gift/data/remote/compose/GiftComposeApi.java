package app.modules.gift.data.remote.compose;

import com.evmebex.android.gift.bean.combine.GiftCombineEntity;

import app.core.base.net.ApiClient;
import app.core.base.net.ApiRequest;

/**
 * Starts the gift composing (combining pieces into a gift): what the user can compose now.
 */
public final class GiftComposeApi {

    private GiftComposeApi() {
    }

    public static void start(ApiRequest<GiftCombineEntity> request) {
        ApiClient.get(null, "/chatroom/gift/compose", null, GiftCombineEntity.class, request);
    }
}
