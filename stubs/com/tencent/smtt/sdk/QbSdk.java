// Stand-in for Tencent X5 (TBS) WebView SDK: the system android.webkit WebView does the work.
package com.tencent.smtt.sdk;

import android.content.Context;

/**
 * The X5 core's set-up. Here the "core" is the system WebView: it counts as initialised once a
 * WebView has been built or initX5Environment was called.
 */
public class QbSdk {
    private static volatile boolean coreInited;

    public interface PreInitCallback {
        void onCoreInitFinished();

        void onViewInitFinished(boolean isX5);
    }

    static void markCoreInited() {
        coreInited = true;
    }

    public static boolean isTbsCoreInited() {
        return coreInited;
    }

    public static void initX5Environment(Context context, PreInitCallback callback) {
        coreInited = true;
        if (callback != null) {
            callback.onCoreInitFinished();
            callback.onViewInitFinished(false);
        }
    }
}
