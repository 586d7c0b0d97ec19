package com.evmebex.android.lib.utils;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * dp/px conversions with the system display metrics.
 */
public class DensityUtil {

    private static DisplayMetrics metrics() {
        return Resources.getSystem().getDisplayMetrics();
    }

    public static float scale() {
        return metrics().density;
    }

    public static int dip2px(float dp) {
        return (int) (dp * scale() + 0.5f);
    }

    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dp2px(float dp) {
        return dip2px(dp);
    }

    public static int px2dip(float px) {
        return (int) (px / scale() + 0.5f);
    }

    public static int getScreenWidth() {
        return metrics().widthPixels;
    }

    public static int getScreenHeight() {
        return metrics().heightPixels;
    }

    /** Height of a full-width entrance animation (portrait 9:16 video at the screen width). */
    public static int getJHDHHeight() {
        return getScreenWidth() * 16 / 9;
    }

    /** Height of a full-screen effect animation: the whole screen height. */
    public static int getLGTXHeight() {
        return getScreenHeight();
    }
}
