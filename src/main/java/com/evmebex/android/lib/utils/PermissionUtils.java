/*
 * Checks one runtime permission. A null context counts as not granted, and only PERMISSION_GRANTED
 * from ContextCompat counts as granted.
 */
package com.evmebex.android.lib.utils;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

/**
 * Runtime permission checks.
 */
public class PermissionUtils {

    public static boolean hasPermission(Context context, String permission) {
        return context != null && ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }
}
