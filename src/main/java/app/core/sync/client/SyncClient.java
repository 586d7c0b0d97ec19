package app.core.sync.client;

import com.evmebex.android.lib.framework.Callback;
import com.evmebex.base.SyncResult;

import app.core.base.net.ApiClient;
import app.core.base.net.ApiRequest;

/**
 * Fetches the state the server keeps for a key (a room id): the room's running activities
 * (/chatroom/sync).
 */
public final class SyncClient {

    private SyncClient() {
    }

    public static void fetch(String key, Callback<SyncResult> callback) {
        ApiClient.get(null, "/chatroom/sync", ApiClient.params("key", key), SyncResult.class,
                new ApiRequest<SyncResult>(null, result -> {
                    if (callback != null && result != null) {
                        callback.call(result);
                    }
                }, error -> {
                }));
    }
}
