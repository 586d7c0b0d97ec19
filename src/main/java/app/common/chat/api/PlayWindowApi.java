package app.common.chat.api;

import com.evmebex.chatroom.entity.ChatRoomPlayWindowEntity;

import app.core.base.net.ApiClient;
import app.core.base.net.ApiRequest;

/**
 * The play window of a god (what the god offers, and a recommended room): /chatroom/play/window.
 */
public final class PlayWindowApi {
    private static final PlayWindowApi INSTANCE = new PlayWindowApi();

    public static PlayWindowApi getInstance() {
        return INSTANCE;
    }

    public void getPlayWindow(Object owner, String godId, ApiRequest<ChatRoomPlayWindowEntity> request) {
        ApiClient.get(owner, "/chatroom/play/window", ApiClient.params("god_id", godId),
                ChatRoomPlayWindowEntity.class, request);
    }
}
