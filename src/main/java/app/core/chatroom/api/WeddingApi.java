package app.core.chatroom.api;

import com.evmebex.android.lib.retrofit.RichHttpResult;

import app.core.base.net.ApiClient;
import app.core.base.net.ApiRequest;

/**
 * Server calls of the wedding room: using (wearing) an item of the user's, such as a ring; the
 * answer's message says what came of it.
 */
public final class WeddingApi {
    private static final WeddingApi INSTANCE = new WeddingApi();

    private WeddingApi() {
    }

    public static WeddingApi getInstance() {
        return INSTANCE;
    }

    public void useItem(Object owner, String itemId, ApiRequest<RichHttpResult> request) {
        ApiClient.post(owner, "/wedding/item/use", ApiClient.params("item_id", itemId), RichHttpResult.class, request);
    }
}
