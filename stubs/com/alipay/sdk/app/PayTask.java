// Stand-in for the Alipay payment SDK (not on Maven Central): the app hands it an order text and
// hears how the payment ended. There is no Alipay app here, so every payment answers "cancelled by
// the user" (resultStatus 6001) unless a test sets the next result with setNextResult.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    /** Paid. */
    public static final String SUCCESS = "9000";
    /** Being processed by Alipay; the server has the final word. */
    public static final String WAITING = "8000";
    /** Cancelled by the user. */
    public static final String CANCELLED = "6001";
    /** Failed. */
    public static final String FAILED = "4000";

    private static volatile String nextResult;

    private final Activity activity;

    public PayTask(Activity activity) {
        this.activity = activity;
    }

    /** For tests: the resultStatus the next payment answers (then back to cancelled). */
    public static void setNextResult(String resultStatus) {
        nextResult = resultStatus;
    }

    /** Pays orderInfo; answers resultStatus, result and memo. */
    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        String status = nextResult;
        nextResult = null;
        if (status == null || orderInfo == null || orderInfo.isEmpty()) {
            status = orderInfo == null || orderInfo.isEmpty() ? FAILED : CANCELLED;
        }
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", status);
        result.put("result", SUCCESS.equals(status) ? orderInfo : "");
        result.put("memo", SUCCESS.equals(status) ? "" : CANCELLED.equals(status) ? "用户取消" : "支付未完成");
        return result;
    }
}
