package app.core.order.listener;

import com.evmebex.pay.bean.PayOrderInfo;
import com.evmebex.pay.events.EventPlayPushPopup;

/**
 * The end of a pay dialog: cancelled, paid (with the push popup to show, the way paid and the
 * order), or failed.
 */
public interface PayResultListener {
    void onCancel();

    void onPaySuccess(EventPlayPushPopup popup, String payway, PayOrderInfo payOrderInfo);

    void onPayFail(EventPlayPushPopup popup, String payway);
}
