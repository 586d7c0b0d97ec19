package app.core.chatroom.api;

import com.evmebex.chatroom.model.RoomNobilityListBean;

import app.core.base.net.ApiClient;
import app.core.base.net.ApiRequest;

/**
 * The nobles present in a room (/chatroom/nobility/list), a page at a time. owner: the caller's
 * lifecycle (may be null).
 */
public final class NobilityApi {
    public static final NobilityApi INSTANCE = new NobilityApi();

    private NobilityApi() {
    }

    public void getNobilityList(long roomId, int page, Object owner, ApiRequest<RoomNobilityListBean> request) {
        ApiClient.post(owner, "/chatroom/nobility/list", ApiClient.params("room_id", roomId, "page", page),
                RoomNobilityListBean.class, request);
    }
}
