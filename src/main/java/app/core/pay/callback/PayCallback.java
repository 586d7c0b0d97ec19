package app.core.pay.callback;

import com.evmebex.pay.bean.PayOrderInfo;
import com.evmebex.pay.events.EventPlayPushPopup;

/**
 * Hears how a payment started with PayUtils.pay ends. popup: the order notice that arrived while
 * paying (null when none).
 */
public interface PayCallback {
    void onPaySuccess(EventPlayPushPopup popup, String orderId, PayOrderInfo payOrderInfo);

    void onPayFailed(EventPlayPushPopup popup, String msg);

    void onPayCancel();
}
