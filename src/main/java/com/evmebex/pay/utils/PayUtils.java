package com.evmebex.pay.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.evmebex.android.lib.broadcast.BroadcastCenter;
import com.evmebex.android.lib.mmkv.SPHelper;
import com.evmebex.android.lib.utils.SerializableHashMap;
import com.evmebex.pay.PayDiaLogActivity;
import com.evmebex.pay.activity.NewPayActivity;
import com.evmebex.pay.bean.PayOrderInfo;
import com.evmebex.pay.events.EventPlayPushPopup;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.Map;

import app.core.pay.callback.PayCallback;
import app.core.pay.event.OrderEvent;

/**
 * Starts a payment in the pay dialog (PayDiaLogActivity) and tells the caller how it ended. Keeps
 * the pay method the user chose last (1001 Alipay, 1002 WeChat, 1003 balance, 1004 QuickPass).
 * An order notice (EventPlayPushPopup) that arrived while the pay screen was open is shown again
 * once the screen has gone.
 */
public class PayUtils {
    public static final String KEY_PAY_METHOD = "pay_method";
    private static final PayUtils INSTANCE = new PayUtils();
    private final Handler main = new Handler(Looper.getMainLooper());
    private PayCallback callback;

    public static PayUtils getInstance() {
        return INSTANCE;
    }

    public int getPayMethod() {
        return SPHelper.readInt(KEY_PAY_METHOD, 1001);
    }

    public void setPayMethod(int payMethod) {
        SPHelper.write(KEY_PAY_METHOD, payMethod);
    }

    /**
     * Opens the pay dialog for an order of type payType (key_pay_type) with the order's fields,
     * its amount (money) and name; callback hears the outcome. A recharge (64) opens the recharge
     * screen (NewPayActivity), whose paid order comes back through PayResultDispatcher.
     */
    public void pay(Activity activity, int payType, Map<String, Object> params, String money, String orderName,
                    PayCallback callback) {
        if (activity == null) {
            return;
        }
        this.callback = callback;
        SerializableHashMap map = new SerializableHashMap();
        map.setMap(params == null ? new HashMap<>() : new HashMap<>(params));
        Intent intent = new Intent(activity, payType == 64 ? NewPayActivity.class : PayDiaLogActivity.class);
        intent.putExtra("serializeHashMap", map);
        intent.putExtra("key_pay_type", payType);
        intent.putExtra("money", money);
        intent.putExtra("key_order_name", orderName);
        activity.startActivity(intent);
    }

    /** The order was paid: the caller hears it, the user's orders and balance are refreshed. */
    public void onPaySuccess(EventPlayPushPopup popup, String orderId, PayOrderInfo payOrderInfo) {
        PayCallback cb = callback;
        callback = null;
        EventBus.getDefault().post(new OrderEvent(orderId));
        BroadcastCenter.getInstance().action("reqUserBalance").broadcast();
        if (cb != null) {
            cb.onPaySuccess(popup, orderId, payOrderInfo);
        } else if (popup != null) {
            showPushPopup(popup, orderId);
        }
    }

    /** The order was not paid. */
    public void onPayFailed() {
        PayCallback cb = callback;
        callback = null;
        if (cb != null) {
            cb.onPayFailed(null, null);
        }
    }

    /** The pay screen was left without paying. */
    public void onPayCancel() {
        PayCallback cb = callback;
        callback = null;
        if (cb != null) {
            cb.onPayCancel();
        }
    }

    /** Shows the order notice again once the pay screen has gone (BaseActivity shows it). */
    public void showPushPopup(EventPlayPushPopup popup, String orderId) {
        if (popup == null) {
            return;
        }
        main.postDelayed(() -> EventBus.getDefault().post(popup), 300);
    }

    public void handlePushPopup(EventPlayPushPopup popup, String orderId) {
        showPushPopup(popup, orderId);
    }
}
