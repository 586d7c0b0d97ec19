package app.core.play.order.api;

import app.core.base.net.ApiClient;
import app.core.base.net.ApiRequest;

/**
 * Order actions from the order pop-up of the order centre: the companion accepts an order
 * (operate 1).
 */
public final class MainRequest {
    private static final MainRequest INSTANCE = new MainRequest();

    public static MainRequest getInstance() {
        return INSTANCE;
    }

    @SuppressWarnings("unchecked")
    public void acceptOrder(Object owner, String orderId, int operate, String reason, ApiRequest request) {
        ApiClient.post(owner, "/order/operate", ApiClient.params("order_id", orderId, "operate", operate, "reason", reason),
                null, request);
    }
}
