package app.modules.play.replay.api;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

import app.core.base.net.ApiClient;
import app.core.base.net.ApiRequest;

/**
 * Companion-order requests of the order screens: the price difference a companion asks the
 * buyer to pay on an order.
 */
public final class ReplayApi {
    private static final ReplayApi INSTANCE = new ReplayApi();

    public static ReplayApi getInstance() {
        return INSTANCE;
    }

    /** body: JSON {order_id, reason, price}; sent as those form fields to /order/price_difference/submit. */
    @SuppressWarnings("unchecked")
    public void submitPriceDifference(String body, ApiRequest<?> request) {
        JSONObject json = JSON.parseObject(body);
        Map<String, Object> params = new LinkedHashMap<>();
        if (json != null) {
            params.putAll(json);
        }
        ApiClient.post(null, "/order/price_difference/submit", params, null, (ApiRequest<Object>) request);
    }
}
