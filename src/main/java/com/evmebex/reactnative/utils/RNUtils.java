package com.evmebex.reactnative.utils;

import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

/**
 * Screen facts the RN pages need: the size of the navigation bar (x: at the right side, y: at the
 * bottom; 0 when there is none), as the difference between the real and the usable screen size.
 */
public final class RNUtils {
    private RNUtils() {
    }

    public static Point getNavigationBarSize(Context context) {
        Point usable = new Point();
        Point real = new Point();
        WindowManager wm = context == null ? null : (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (wm == null) return new Point();
        Display display = wm.getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        usable.set(metrics.widthPixels, metrics.heightPixels);
        DisplayMetrics realMetrics = new DisplayMetrics();
        display.getRealMetrics(realMetrics);
        real.set(realMetrics.widthPixels, realMetrics.heightPixels);
        if (usable.x < real.x) return new Point(real.x - usable.x, usable.y);
        if (usable.y < real.y) return new Point(usable.x, real.y - usable.y);
        return new Point();
    }
}
