package common.support.pay.api;

import com.evmebex.pay.bean.PayResultInfo;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.LinkedHashMap;
import java.util.Map;

import app.core.base.net.ApiClient;
import app.core.base.net.ApiRequest;
import common.support.pay.observer.PayObserver;

/**
 * Creates pay orders on the server (/pay/order/create): the order's fields come as the JSON the
 * pay screens build (payment_type, amount or recharge_id, the order's own fields) and are sent as
 * form fields with order_type, the kind of order (the screens' key_pay_type: 1 and 16 goods, 2
 * team order, 4 companion order, 8 price difference, ...). The answer is the order
 * (order_id, payment_trans_no, pay_params for the pay channel).
 */
public class PayRequestApi {
    private static final PayRequestApi INSTANCE = new PayRequestApi();

    public static PayRequestApi getInstance() {
        return INSTANCE;
    }

    /** The fields of a JSON object (values as text; nested values as their JSON). */
    public static Map<String, Object> fields(String json) {
        Map<String, Object> map = new LinkedHashMap<>();
        if (json == null || json.trim().isEmpty()) {
            return map;
        }
        try {
            JsonElement root = JsonParser.parseString(json);
            if (root.isJsonObject()) {
                for (Map.Entry<String, JsonElement> e : ((JsonObject) root).entrySet()) {
                    JsonElement v = e.getValue();
                    if (v == null || v.isJsonNull()) continue;
                    map.put(e.getKey(), v.isJsonPrimitive() ? v.getAsString() : v.toString());
                }
            }
        } catch (RuntimeException ignored) {
            // not JSON: nothing to send
        }
        return map;
    }

    /** Creates an order of this type from the screen's JSON. */
    public void create(Object owner, int orderType, String json, ApiRequest request) {
        Map<String, Object> params = fields(json);
        params.put("order_type", orderType);
        ApiClient.post(owner, "/pay/order/create", params, Object.class, request);
    }

    public void createOrder(Object owner, String json, ApiRequest request) {
        create(owner, 1, json, request);
    }

    public void createOrderForType2(Object owner, String json, ApiRequest request) {
        create(owner, 2, json, request);
    }

    public void createOrderForType4(Object owner, String json, ApiRequest request) {
        create(owner, 4, json, request);
    }

    public void createOrderForType8(Object owner, String json, ApiRequest request) {
        create(owner, 8, json, request);
    }

    /** Asks whether order orderId is paid (status 2/3 paid, 21 paid and chat, 22 failed). */
    public void queryPayResult(Object owner, String orderId, PayObserver<PayResultInfo> observer) {
        ApiClient.get(owner, "/pay/order/result", ApiClient.params("order_id", orderId), PayResultInfo.class,
                observer.newRequest());
    }
}
