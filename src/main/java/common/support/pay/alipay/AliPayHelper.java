package common.support.pay.alipay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.alipay.sdk.app.PayTask;
import com.evmebex.android.lib.utils.LogUtils;

import java.util.Map;

import app.common.pay.callback.PayCallback;
import app.common.pay.callback.PayCallbackManager;

/**
 * Pays an order with Alipay: hands the server's signed order text to the Alipay SDK off the main
 * thread and reports the outcome on the main thread to {@link #listener}, or, without one, to the
 * pay screen's callback ({@link PayCallbackManager}).
 */
public class AliPayHelper {
    private static final AliPayHelper INSTANCE = new AliPayHelper();
    private final Handler main = new Handler(Looper.getMainLooper());
    public AliPayListener listener;

    public static AliPayHelper getInstance() {
        return INSTANCE;
    }

    public void setListener(AliPayListener listener) {
        this.listener = listener;
    }

    /** Pays with the order text orderInfo (as the server signed it) for order orderId. */
    public void pay(Activity activity, String orderInfo, String orderId) {
        if (activity == null) {
            return;
        }
        Thread worker = new Thread(() -> {
            Map<String, String> result = new PayTask(activity).payV2(orderInfo, true);
            main.post(() -> report(orderId, result));
        }, "alipay");
        worker.start();
    }

    private void report(String orderId, Map<String, String> result) {
        String status = result == null ? null : result.get("resultStatus");
        LogUtils.d("AliPayHelper", "order " + orderId + " resultStatus " + status);
        AliPayListener l = listener;
        if (l != null) {
            if (PayTask.SUCCESS.equals(status)) {
                l.onSuccess();
            } else if (PayTask.WAITING.equals(status)) {
                l.onWait();
            } else {
                l.onCancel();
            }
            return;
        }
        PayCallback callback = PayCallbackManager.getInstance().getCallback();
        if (callback == null) {
            return;
        }
        if (result != null) {
            callback.onResult(result.get("result"));
        }
        if (PayTask.SUCCESS.equals(status)) {
            callback.onSuccess();
        } else if (PayTask.WAITING.equals(status)) {
            callback.onPaying();
        } else if (PayTask.CANCELLED.equals(status)) {
            callback.onCancel();
        } else {
            callback.onError(status, result == null ? null : result.get("memo"));
            callback.onCancel();
        }
    }
}
