package app.modules.common.push;

import android.content.Context;

import app.core.base.net.ApiClient;
import app.modules.net.callback.HttpCallback;

/**
 * The server calls about pushes: reporting that the user opened one.
 */
public final class PushApi {
    private static final PushApi INSTANCE = new PushApi();

    private PushApi() {
    }

    public static PushApi getInstance() {
        return INSTANCE;
    }

    public void reportClick(Context context, String uuid, String userId, HttpCallback<Object> callback) {
        ApiClient.post(context, "/push/click", ApiClient.params("uuid", uuid, "user_id", userId), null, callback);
    }
}
