/*
 * Packs the order id, source and optional extra as JSON text for the call service's order detail
 * screen; does nothing when AppManager2 has no call service.
 */
package framework.app.business.helper;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;

import app.core.service.AppManager2;
import app.core.service.CallService;

/** Opens an order's page (through the call service, which owns the order screens). */
public final class OrderHelper {
    private OrderHelper() {
    }

    public static void openOrder(Context context, long orderId, String from, Object extra) {
        CallService service = AppManager2.getInstance().getCallService();
        if (service == null) return;
        JSONObject json = new JSONObject();
        // The id is sent as a string: orderId 42 becomes "42".
        json.put("orderId", String.valueOf(orderId));
        json.put("from", from);
        if (extra != null) json.put("extra", extra);
        service.openOrderDetail(json.toJSONString());
    }
}
