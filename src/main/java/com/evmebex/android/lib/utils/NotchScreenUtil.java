package com.evmebex.android.lib.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.DisplayCutout;
import android.view.WindowInsets;

/**
 * The height taken by a display cutout (notch) at the top of the screen.
 */
public class NotchScreenUtil {

    /** The cutout's top inset, or the status bar height when the window reports none; 0 without a window. */
    public static int getNotchSizeHeight(Context context) {
        if (context instanceof Activity && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            Activity a = (Activity) context;
            if (a.getWindow() != null) {
                WindowInsets insets = a.getWindow().getDecorView().getRootWindowInsets();
                DisplayCutout cutout = insets == null ? null : insets.getDisplayCutout();
                if (cutout != null) {
                    return cutout.getSafeInsetTop();
                }
            }
        }
        return context == null ? 0 : DeviceUtils.getStatusBarHeight(context);
    }
}
