package com.evmebex.android.lib.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.evmebex.android.lib.app.AppMaster;

/**
 * Facts about the running build.
 */
public class AppUtils {

    /** True for a debuggable build (the manifest's debuggable flag). */
    public static boolean isDebugable() {
        Context c = AppMaster.getInstance().getAppContext();
        if (c == null) {
            return false;
        }
        return (c.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /** Throws on purpose, to check crash reporting from the debug tools. */
    public static void testJavaCrash() {
        throw new RuntimeException("test java crash");
    }
}
