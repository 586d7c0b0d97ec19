package j.u.k.a0;

import com.evmebex.android.compare.FansteamInfoBean;

import app.core.base.net.ApiClient;
import app.core.base.net.ApiRequest;

/**
 * The compere room's fan-team calls: the team's info and the answer to a PK request.
 */
public final class FansteamApi {
    private static final FansteamApi INSTANCE = new FansteamApi();

    public static FansteamApi getInstance() {
        return INSTANCE;
    }

    public void getFansteamInfo(Object owner, long roomId, ApiRequest<FansteamInfoBean> request) {
        ApiClient.get(owner, "/chatroom/fansteam/info", ApiClient.params("room_id", roomId), FansteamInfoBean.class, request);
    }

    /**
     * Answers a PK between two rooms.
     *
     * @param status 0 accepts the connection the command announced
     */
    public void requestPk(Object owner, int pkType, long roomId, long rivalRoomId, int status, ApiRequest<Object> request) {
        ApiClient.post(owner, "/chatroom/pk/request",
                ApiClient.params("pk_type", pkType, "room_id", roomId, "rival_room_id", rivalRoomId, "status", status),
                null, request);
    }
}
