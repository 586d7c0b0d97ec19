/*
 * Reports whether the device has a network connection through DeviceUtils; a null context gives
 * false without asking it.
 */
package app.core.feature.util;

import android.content.Context;

import com.evmebex.android.lib.utils.DeviceUtils;

/**
 * Whether the phone is online.
 */
public final class NetworkChecker {
    private NetworkChecker() {
    }

    public static boolean isAvailable(Context context) {
        return context != null && DeviceUtils.isNetWorkConnected(context);
    }
}
