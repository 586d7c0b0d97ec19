package app.common.chatroom.api;

import com.evmebex.android.chatroom.CloseScreenBean;
import com.evmebex.role.RoleConfigBean;

import java.util.Arrays;

import app.core.base.net.ApiClient;
import app.core.base.net.ApiRequest;

/**
 * The room screen's own server calls: the room's role config, closing the public screen, inviting
 * users into a room.
 */
public final class RoomApi {
    private static final RoomApi INSTANCE = new RoomApi();

    /** The answer to a fetch that has no view to report to. */
    public interface Result<T> {
        void onResult(T value);
    }

    private RoomApi() {
    }

    public static RoomApi getInstance() {
        return INSTANCE;
    }

    /** The room's role config; the result is null when it could not be had. */
    public void fetchRoleConfig(long roomId, Result<RoleConfigBean> result) {
        ApiClient.post(null, "/chatroom/role/config", ApiClient.params("room_id", roomId), RoleConfigBean.class,
                new ApiRequest<RoleConfigBean>(null, bean -> {
                    if (result != null) {
                        result.onResult(bean);
                    }
                }, error -> {
                    if (result != null) {
                        result.onResult(null);
                    }
                }));
    }

    /** status 1 closes the room's public screen, 2 opens it again. */
    public void requestCloseScreen(Object owner, long roomId, int status, ApiRequest<CloseScreenBean> request) {
        ApiClient.post(owner, "/chatroom/screen/close", ApiClient.params("room_id", roomId, "status", status),
                CloseScreenBean.class, request);
    }

    public void inviteToRoom(long roomId, Long[] userIds, ApiRequest<Object> request) {
        ApiClient.post(null, "/chatroom/invite", ApiClient.params("room_id", roomId,
                "user_ids", Arrays.toString(userIds).replace("[", "").replace("]", "").replace(" ", "")), null, request);
    }
}
