package app.base.chatroom.api;

import com.evmebex.chatroom.entity.radio.FansTeamEntity;

import app.core.base.net.ApiClient;
import app.core.base.net.ApiRequest;

/**
 * The radio room's fan-team calls.
 */
public final class RadioApi {
    private static final RadioApi INSTANCE = new RadioApi();

    public static RadioApi getInstance() {
        return INSTANCE;
    }

    /** The room's fan team and the user's place in it. */
    public void getFansTeamInfo(long roomId, ApiRequest<FansTeamEntity> request) {
        ApiClient.get(null, "/chatroom/fans/team", ApiClient.params("room_id", roomId), FansTeamEntity.class, request);
    }
}
