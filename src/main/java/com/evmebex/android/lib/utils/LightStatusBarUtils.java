package com.evmebex.android.lib.utils;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.Window;

/**
 * Status bar appearance from API 23: fit-system-window, transparent bar and dark (light-status-bar) icons.
 */
public class LightStatusBarUtils {

    /**
     * @param isFitSystemWindow content stays below the status bar
     * @param navigationShow    keep the navigation bar visible (false hides it)
     * @param isTransStatusBar  draw the content under a transparent status bar
     * @param dark              dark icons on a light status bar
     */
    public static void setLightStatusBarAboveAPI23(Activity activity, boolean isFitSystemWindow, boolean navigationShow,
                                                   boolean isTransStatusBar, boolean dark) {
        if (activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        Window window = activity.getWindow();
        if (window == null) {
            return;
        }
        int flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        if (isTransStatusBar) {
            flags |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        }
        if (!navigationShow) {
            flags |= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        }
        if (dark) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        window.getDecorView().setSystemUiVisibility(flags);
        View content = window.findViewById(android.R.id.content);
        if (content != null) {
            content.setFitsSystemWindows(isFitSystemWindow);
        }
    }
}
