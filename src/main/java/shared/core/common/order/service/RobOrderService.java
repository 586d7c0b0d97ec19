package shared.core.common.order.service;

import com.evmebex.android.replay.bean.OrderRobStatusBean;

import app.core.base.net.ApiClient;
import app.core.base.net.ApiRequest;

/**
 * Robs a pushed quick order: /order/rob answers status 0 when the caller got it, 1 when it was
 * over (someone else was first).
 */
public final class RobOrderService {
    private static final RobOrderService INSTANCE = new RobOrderService();

    public static RobOrderService getInstance() {
        return INSTANCE;
    }

    public void robOrder(Object orderId, ApiRequest<OrderRobStatusBean> request) {
        ApiClient.post(null, "/order/rob", ApiClient.params("order_id", orderId), OrderRobStatusBean.class, request);
    }
}
