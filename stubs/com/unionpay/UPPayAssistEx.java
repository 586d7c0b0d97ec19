// Stand-in for the UnionPay (Yinlian / cloud QuickPass) payment SDK, not on Maven Central: the app
// hands it a trade number (tn) and hears "success", "fail" or "cancel". There is no UnionPay app
// here, so every payment answers "cancel" unless a test sets the next result with setNextResult.
package com.unionpay;

import android.content.Context;

public final class UPPayAssistEx {
    private static volatile String nextResult;

    private UPPayAssistEx() {
    }

    /** For tests: what the next payment answers ("success", "fail" or "cancel"). */
    public static void setNextResult(String result) {
        nextResult = result;
    }

    /**
     * Pays trade number tn ("00" production, "01" test mode); quickPass: through cloud QuickPass.
     * Answers "success", "fail" or "cancel".
     */
    public static String startPay(Context context, String tn, String mode, boolean quickPass) {
        String result = nextResult;
        nextResult = null;
        if (tn == null || tn.isEmpty()) {
            return "fail";
        }
        return result == null ? "cancel" : result;
    }
}
