package app.base.chatroom.api;

import com.evmebex.chatroom.entity.radio.FansTeamEntity;
import com.evmebex.chatroom.entity.radio.FansTeamJoinEntity;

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

    /**
     * Joins the fan team of the room's host with one of its ways to join (optionId); follow: also
     * follow the host; seatType: the fans seat asked for (null: none); source: where from.
     */
    public void joinFansTeam(long roomId, long hostId, long optionId, boolean follow, Integer seatType,
                             String source, ApiRequest<FansTeamJoinEntity> request) {
        ApiClient.post(null, "/chatroom/fans/team/join", ApiClient.params("room_id", roomId, "host_id", hostId,
                "option_id", optionId, "follow", follow ? 1 : 0, "seat_type", seatType == null ? 0 : seatType,
                "source", source == null ? "" : source), FansTeamJoinEntity.class, request);
    }
}
