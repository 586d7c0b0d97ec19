/*
 * Starts a UnionPay payment for a trade number and turns the pay app's result string into success,
 * error or cancel. The result goes to the listener set here or, when there is none, to the open
 * pay screen through PayResultManager. Results are always posted to the main looper before they
 * are reported. The helper is one shared instance, so a listener set by one screen stays in place
 * until release() clears it.
 */
package app.common.pay.unionpay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.evmebex.android.lib.utils.LogUtils;
import com.unionpay.UPPayAssistEx;

import org.json.JSONException;
import org.json.JSONObject;

import app.common.pay.result.PayResultManager;
import common.support.pay.unionpay.PayStateListener;

/**
 * Pays with UnionPay (the server's trade number in yinlian_info), directly or through cloud
 * QuickPass, and reports the outcome on the main thread to the listener set here, or without one
 * to the open pay screen ({@link PayResultManager}).
 */
public class UnionPayHelper {
    /** "00": the production environment of UnionPay. */
    public static final String MODE = "00";
    /**
     * The one shared helper, so a listener set here is seen by every later pay() call.
     */
    private static final UnionPayHelper INSTANCE = new UnionPayHelper();
    /**
     * Bound to the main looper, so report() runs on the UI thread whatever thread start() was
     * called on.
     */
    private final Handler main = new Handler(Looper.getMainLooper());
    /**
     * Set by setListener and cleared by release; while it is null, results fall back to
     * PayResultManager.
     */
    private PayStateListener listener;

    public static UnionPayHelper getInstance() {
        return INSTANCE;
    }

    public void setListener(PayStateListener listener) {
        this.listener = listener;
    }

    /**
     * The plain UnionPay flow; the false flag tells startPay not to use QuickPass.
     */
    public void pay(Activity activity, String tn) {
        start(activity, tn, false);
    }

    /**
     * The same flow as pay(), with the QuickPass flag set to true.
     */
    public void payByQuickPass(Activity activity, String tn) {
        start(activity, tn, true);
    }

    /**
     * A null activity returns at once, so no result is reported at all.
     */
    private void start(Activity activity, String tn, boolean quickPass) {
        if (activity == null) {
            return;
        }
        // The returned string is what report() decides on; startPay is given MODE as its
        // environment.
        String result = UPPayAssistEx.startPay(activity, tn, MODE, quickPass);
        LogUtils.d("UnionPayHelper", "pay_result " + result);
        // The result is reported after start() returns, on the next pass of the main looper.
        main.post(() -> report(result));
    }

    /**
     * Only "success" and "fail", in any case, count as results; anything else, null included, is
     * treated as cancel or close.
     */
    private void report(String result) {
        // Read once, so the null check and the call below use the same reference even if release()
        // runs in between.
        PayStateListener l = listener;
        if ("success".equalsIgnoreCase(result)) {
            if (l != null) l.onSuccess();
            else PayResultManager.getInstance().dispatchSuccess();
        } else if ("fail".equalsIgnoreCase(result)) {
            // Builds the error as JSON so that both kinds of receiver get the same form.
            String error = errorJson("支付失败");
            if (l != null) l.onError(error);
            else PayResultManager.getInstance().dispatchError(error);
        } else {
            // onCancel for a listener, but dispatchClose for the pay screen, which has no cancel
            // of its own.
            if (l != null) l.onCancel();
            else PayResultManager.getInstance().dispatchClose();
        }
    }

    /**
     * Gives {"resultCode":"fail","resultMsg":msg} as a string, or an empty string if the JSON
     * cannot be built.
     */
    private static String errorJson(String msg) {
        try {
            return new JSONObject().put("resultCode", "fail").put("resultMsg", msg).toString();
        } catch (JSONException e) {
            return "";
        }
    }

    /**
     * Only this helper's listener is cleared; PayResultManager keeps its own until its own
     * release().
     */
    public void release() {
        listener = null;
    }
}
