package common.core.gift.service;

import com.evmebex.android.gift.GiftEntity;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import app.core.base.net.ApiClient;
import app.core.base.net.ApiRequest;

/**
 * The gifts on sale for a scope (room, private chat ...) and region, as offered to one receiver.
 */
public final class GiftListService {

    private static final GiftListService INSTANCE = new GiftListService();

    private GiftListService() {
    }

    public static GiftListService getInstance() {
        return INSTANCE;
    }

    public void requestGiftList(Object owner, int scope, int region, String receiverId,
                                ApiRequest<List<GiftEntity>> request) {
        ApiClient.get(owner, "/gift/list", ApiClient.params("scope", scope, "region", region,
                "receiver_id", receiverId), new TypeToken<List<GiftEntity>>() {
                }.getType(), request);
    }
}
