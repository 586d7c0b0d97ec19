package core.common.pay.manager;

import com.evmebex.pay.bean.PayOrderInfo;
import com.evmebex.pay.events.EventPlayPushPopup;
import com.evmebex.pay.utils.PayUtils;

/**
 * Reports a payment the pay screen saw through (paid) to the rest of the app when the screen
 * closes: the order and balance refresh, the caller's callback and the pending order notice.
 */
public class PayResultDispatcher {
    private static final PayResultDispatcher INSTANCE = new PayResultDispatcher();

    public static PayResultDispatcher getInstance() {
        return INSTANCE;
    }

    public void dispatch(EventPlayPushPopup popup, String orderId, PayOrderInfo payOrderInfo) {
        PayUtils.getInstance().onPaySuccess(popup, orderId, payOrderInfo);
    }
}
