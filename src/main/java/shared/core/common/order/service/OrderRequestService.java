package shared.core.common.order.service;

import com.evmebex.android.chatroom.ChatRoomEntity;

import app.core.base.net.ApiClient;
import app.core.base.net.ApiRequest;

/**
 * The room a dispatched order belongs to (/chatroom/info): its template, title and host.
 */
public final class OrderRequestService {
    private static final OrderRequestService INSTANCE = new OrderRequestService();

    public static OrderRequestService getInstance() {
        return INSTANCE;
    }

    public void requestOrder(Object owner, long roomId, ApiRequest<ChatRoomEntity> request) {
        ApiClient.post(owner, "/chatroom/info", ApiClient.params("room_id", roomId), ChatRoomEntity.class, request);
    }
}
