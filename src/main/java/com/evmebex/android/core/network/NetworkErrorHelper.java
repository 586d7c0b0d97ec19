package com.evmebex.android.core.network;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

/**
 * What a tap on a "network unavailable" view does: opens the system's network settings.
 */
public final class NetworkErrorHelper {
    private NetworkErrorHelper() {
    }

    public static void handle(Context context) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (RuntimeException e) {
            // no settings screen on this device
        }
    }
}
