package app.core.order.pay;

import android.app.Activity;

import com.evmebex.pay.bean.PayOrderInfo;
import com.evmebex.pay.events.EventPlayPushPopup;
import com.evmebex.pay.utils.PayUtils;

import java.util.Map;

import app.core.order.listener.PayResultListener;
import app.core.pay.callback.PayCallback;

/**
 * Opens the pay dialog for an order (PayUtils) and tells the listener how it ended, with the way
 * it was paid (the pay method the user chose: 1001 Alipay, 1002 WeChat, 1003 balance, 1004
 * QuickPass).
 */
public class PayDialogManager {
    private static final PayDialogManager INSTANCE = new PayDialogManager();

    public static PayDialogManager getInstance() {
        return INSTANCE;
    }

    /**
     * @param payType the kind of order (key_pay_type)
     * @param params  the order's fields
     */
    public void showPayDialog(Activity activity, int payType, Map<String, Object> params, String money,
                              String orderName, PayResultListener listener) {
        PayUtils.getInstance().pay(activity, payType, params, money, orderName, new PayCallback() {
            @Override
            public void onPaySuccess(EventPlayPushPopup popup, String orderId, PayOrderInfo payOrderInfo) {
                if (listener != null) {
                    listener.onPaySuccess(popup, payway(), payOrderInfo);
                }
            }

            @Override
            public void onPayFailed(EventPlayPushPopup popup, String msg) {
                if (listener != null) {
                    listener.onPayFail(popup, payway());
                }
            }

            @Override
            public void onPayCancel() {
                if (listener != null) {
                    listener.onCancel();
                }
            }
        });
    }

    private static String payway() {
        return String.valueOf(PayUtils.getInstance().getPayMethod());
    }
}
