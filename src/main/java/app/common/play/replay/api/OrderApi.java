/*
 * Posts a companion's grab and operate requests for an order and sends each reply to the caller's
 * ApiRequest. Neither request is tied to a lifecycle, so replies arrive even after the screen that
 * sent them is gone.
 */
package app.common.play.replay.api;

import com.evmebex.android.replay.bean.GrabOrderBean;
import com.evmebex.android.replay.bean.OrderOprationResultBean;

import app.core.base.net.ApiClient;
import app.core.base.net.ApiRequest;

/**
 * A companion's answers to order pushes: grab a dispatched order, or act on an order (1: accept).
 */
public final class OrderApi {
    private static final OrderApi INSTANCE = new OrderApi();

    public static OrderApi getInstance() {
        return INSTANCE;
    }

    /**
     * The raw ApiRequest type is why the unchecked warning is suppressed; the caller must expect a
     * GrabOrderBean.
     */
    @SuppressWarnings("unchecked")
    public void grabOrder(String orderId, ApiRequest request) {
        // A null lifecycle provider means the call is not cancelled with any screen.
        ApiClient.post(null, "/order/grab", ApiClient.params("order_id", orderId), GrabOrderBean.class, request);
    }

    @SuppressWarnings("unchecked")
    public void operateOrder(String orderId, int operate, String reason, ApiRequest request) {
        // operate and reason are sent as given; the reply parses as OrderOprationResultBean.
        ApiClient.post(null, "/order/operate", ApiClient.params("order_id", orderId, "operate", operate, "reason", reason),
                OrderOprationResultBean.class, request);
    }
}
