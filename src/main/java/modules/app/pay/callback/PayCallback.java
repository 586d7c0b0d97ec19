package modules.app.pay.callback;

import com.evmebex.pay.bean.PayOrderInfo;
import com.evmebex.pay.events.EventPlayPushPopup;

/** How a payment started through PayFlow ended. */
public interface PayCallback {
    void onCancel();

    /** Paid through a pay channel (Alipay, WeChat …). */
    void onPaySuccess(EventPlayPushPopup popup, String orderId, PayOrderInfo info);

    /** Paid from the user's balance. */
    void onBalancePaySuccess(EventPlayPushPopup popup, String orderId);
}
