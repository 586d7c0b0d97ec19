package app.core.biz.order.api;

import app.core.base.net.ApiClient;
import app.core.base.net.ApiRequest;

/**
 * Order operations sent from the order card of a private chat: the buyer cancels an order, the
 * companion rejects one (with the reason chosen).
 */
public final class OrderApi {
    private static final OrderApi INSTANCE = new OrderApi();

    public static OrderApi getInstance() {
        return INSTANCE;
    }

    public void cancelOrder(Object owner, String orderId, String reason, ApiRequest<?> request) {
        ApiClient.post(owner, "order/cancel", ApiClient.params("order_id", orderId, "reason", reason), null, cast(request));
    }

    public void rejectOrder(Object owner, String orderId, int reasonType, String reason, ApiRequest<?> request) {
        ApiClient.post(owner, "order/reject", ApiClient.params("order_id", orderId, "reason_type", reasonType, "reason", reason),
                null, cast(request));
    }

    @SuppressWarnings("unchecked")
    private static ApiRequest<Object> cast(ApiRequest<?> request) {
        return (ApiRequest<Object>) request;
    }
}
