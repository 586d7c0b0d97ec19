package shared.core.common.order.service;

import com.evmebex.android.common.entity.ExpireBean;

import app.core.base.net.ApiClient;
import app.core.base.net.ApiRequest;

/**
 * Takes a room's dispatched order (pd_id) for the companion who tapped its push:
 * /order/dispatch/take answers expire 2 when the order is still open (the caller goes to the
 * room), else another code (taken or over).
 */
public final class OrderDispatchService {
    private static final OrderDispatchService INSTANCE = new OrderDispatchService();

    public static OrderDispatchService getInstance() {
        return INSTANCE;
    }

    public void dispatchOrder(Object owner, Object roomId, String pdId, String source, ApiRequest<ExpireBean> request) {
        ApiClient.post(owner, "/order/dispatch/take", ApiClient.params("room_id", roomId, "pd_id", pdId,
                "source", source), ExpireBean.class, request);
    }
}
