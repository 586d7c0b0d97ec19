package com.evmebex.android.lib.utils;

import android.app.Activity;
import android.os.Build;

import android.view.Window;
import android.view.WindowManager;

/**
 * Colours the status and navigation bars of a screen (immersive look) from API 23.
 */
public class ImmersiveModeUtils {

    /**
     * @param isFitSystemWindow content stays below the status bar
     * @param navigationShow    keep the navigation bar visible
     * @param statusBarColor    colour of the status bar (0: transparent, content drawn below it)
     * @param navigationColor   colour of the navigation bar
     * @param dark              dark status bar icons
     */
    public static void immersiveAboveAPI23(Activity activity, boolean isFitSystemWindow, boolean navigationShow,
                                           int statusBarColor, int navigationColor, boolean dark) {
        if (activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        Window window = activity.getWindow();
        if (window == null) {
            return;
        }
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(statusBarColor);
        window.setNavigationBarColor(navigationColor);
        LightStatusBarUtils.setLightStatusBarAboveAPI23(activity, isFitSystemWindow, navigationShow, statusBarColor == 0, dark);
    }

    /** Status and navigation bar colours, content below the status bar, navigation bar shown. */
    public static void immersiveAboveAPI23(Activity activity, int statusBarColor, int navigationColor, boolean dark) {
        immersiveAboveAPI23(activity, true, true, statusBarColor, navigationColor, dark);
    }

}
