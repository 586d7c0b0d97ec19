package common.support.pay.api;

import com.evmebex.pay.bean.ApplyOrderStatus;
import com.evmebex.pay.bean.PayResultInfo;

import java.util.Map;

import app.core.base.net.ApiClient;
import app.core.base.net.ApiRequest;
import common.support.pay.observer.PayObserver;

/**
 * The other kinds of pay orders (companion orders 32, prepaid recharge 64, team 128, 256,
 * dispatch 1024) and the queries about a payment's outcome.
 */
public class PayOrderApi {
    private static final PayOrderApi INSTANCE = new PayOrderApi();

    public static PayOrderApi getInstance() {
        return INSTANCE;
    }

    public void createMasterOrder(Object owner, String json, ApiRequest request) {
        PayRequestApi.getInstance().create(owner, 32, json, request);
    }

    public void createPrepaidOrder(Object owner, String json, ApiRequest request) {
        PayRequestApi.getInstance().create(owner, 64, json, request);
    }

    public void createOrderForType128(Object owner, String json, ApiRequest request) {
        PayRequestApi.getInstance().create(owner, 128, json, request);
    }

    public void createOrderForType256(Object owner, String json, ApiRequest request) {
        PayRequestApi.getInstance().create(owner, 256, json, request);
    }

    public void createDispatchOrder(Object owner, String json, ApiRequest request) {
        PayRequestApi.getInstance().create(owner, 1024, json, request);
    }

    /** Whether the payment with this trans no has been paid (is_payed). */
    public void queryApplyOrderStatus(Object owner, String paymentTransNo, ApiRequest<ApplyOrderStatus> request) {
        ApiClient.get(owner, "/pay/order/status", ApiClient.params("payment_trans_no", paymentTransNo),
                ApplyOrderStatus.class, request);
    }

    /** The order id paid by the balance trade in json ({"trade_no": ...}); refused while unpaid. */
    public void queryTradeOrderId(Object owner, String json, ApiRequest request) {
        Map<String, Object> params = PayRequestApi.fields(json);
        ApiClient.get(owner, "/pay/trade/order", params, String.class, request);
    }

    /**
     * The outcome of a companion order: orderIdOrJson is the order id, or {"order_id": ...}.
     */
    public void queryMasterPayResult(Object owner, String orderIdOrJson, PayObserver<PayResultInfo> observer) {
        String orderId = orderIdOrJson;
        if (orderIdOrJson != null && orderIdOrJson.trim().startsWith("{")) {
            Object id = PayRequestApi.fields(orderIdOrJson).get("order_id");
            orderId = id == null ? "" : String.valueOf(id);
        }
        ApiClient.get(owner, "/pay/order/result", ApiClient.params("order_id", orderId), PayResultInfo.class,
                observer.newRequest());
    }
}
