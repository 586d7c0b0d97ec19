package app.common.chat.api;

import com.evmebex.android.chatroom.ChatRoomSyncData;

import app.core.base.net.ApiClient;
import app.core.base.net.ApiRequest;

/**
 * The gift panel's settings from the server (/chatroom/gift/sync_data): the first-recharge offer,
 * the batch counts to send and the like. type: which panel asks (1 the video gift panel).
 */
public final class UrlRouter {
    private static final UrlRouter INSTANCE = new UrlRouter();

    public static UrlRouter getInstance() {
        return INSTANCE;
    }

    public void getSyncData(int type, ApiRequest<ChatRoomSyncData> request) {
        ApiClient.post(null, "/chatroom/gift/sync_data", ApiClient.params("type", type), ChatRoomSyncData.class, request);
    }
}
