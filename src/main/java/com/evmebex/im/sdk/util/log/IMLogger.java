package com.evmebex.im.sdk.util.log;

import android.util.Log;

/**
 * Log lines of the IM SDK, under the tag "IMSDK" with the caller's prefix.
 */
public final class IMLogger {
    private static final String TAG = "IMSDK";

    private IMLogger() {
    }

    public static void i(String prefix, String msg) {
        Log.i(TAG, prefix + msg);
    }

    public static void d(String prefix, String msg) {
        Log.d(TAG, prefix + msg);
    }
}
