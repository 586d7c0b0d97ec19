/*
 * Reads screen metrics, system bar heights and network state, each method taking an optional
 * context. A null context falls back to the context from AppMaster.getInstance().getAppContext(),
 * and when that is null too, display values come from the system-wide Resources, while the
 * navigation-bar-room and network checks give 0, false or "none". The no-argument overloads pass
 * null, so they take exactly this fallback path.
 */
package com.evmebex.android.lib.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.evmebex.android.lib.app.AppMaster;

/**
 * Screen sizes, status/navigation bar heights and network state.
 */
public class DeviceUtils {

    /**
     * The given context wins; otherwise the app context, which may itself be null, so every caller
     * checks the result.
     */
    private static Context ctx(Context context) {
        if (context != null) {
            return context;
        }
        Context app = AppMaster.getInstance().getAppContext();
        return app;
    }

    /**
     * Resources.getSystem() is used only when neither context is available, so screen values still
     * come back instead of a crash.
     */
    private static DisplayMetrics metrics(Context context) {
        Context c = ctx(context);
        return c != null ? c.getResources().getDisplayMetrics() : Resources.getSystem().getDisplayMetrics();
    }

    public static int getScreenWidth() {
        return getScreenWidth(null);
    }

    public static int getScreenWidth(Context context) {
        return metrics(context).widthPixels;
    }

    public static int getScreenHeight() {
        return getScreenHeight(null);
    }

    public static int getScreenHeight(Context context) {
        return metrics(context).heightPixels;
    }

    public static float getScreenDensity(Context context) {
        return metrics(context).density;
    }

    public static int dip2px(float dp) {
        return dip2px(null, dp);
    }

    public static int dip2px(Context context, float dp) {
        // Adding 0.5 before the int cast rounds to the nearest pixel: 10 dp at density 2.75 gives
        // 27.5 + 0.5 = 28.0, so 28 px.
        return (int) (dp * metrics(context).density + 0.5f);
    }

    /**
     * Looks up a platform dimension by name in the "android" package; getIdentifier gives 0 when
     * no such resource exists, and then the height is 0 instead of an exception.
     */
    private static int dimenByName(Context context, String name) {
        Context c = ctx(context);
        Resources res = c != null ? c.getResources() : Resources.getSystem();
        int id = res.getIdentifier(name, "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }

    public static int getStatusBarHeight(Context context) {
        return dimenByName(context, "status_bar_height");
    }

    public static int getNavigationBarHeight(Context context) {
        return dimenByName(context, "navigation_bar_height");
    }

    /** The navigation bar height when the bar takes room below the app (real height larger than usable height), else 0. */
    public static int getNavigationBarHeightIfRoom(Context context) {
        // Compares the display's real size, which includes system decorations, with its usable
        // size: real height 2400 and usable 2270 gives the navigation bar height, equal heights
        // give 0.
        Context c = ctx(context);
        if (c == null) {
            return 0;
        }
        WindowManager wm = (WindowManager) c.getSystemService(Context.WINDOW_SERVICE);
        if (wm == null) {
            return 0;
        }
        Display display = wm.getDefaultDisplay();
        Point real = new Point();
        Point usable = new Point();
        display.getRealSize(real);
        display.getSize(usable);
        // The resolved context c is passed on, so the bar height is read from the same resources
        // as the sizes.
        return real.y > usable.y ? getNavigationBarHeight(c) : 0;
    }

    /**
     * False when there is no context, no connectivity service or no active network.
     */
    public static boolean isNetWorkConnected(Context context) {
        Context c = ctx(context);
        if (c == null) {
            return false;
        }
        ConnectivityManager cm = (ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** "wifi", "mobile" or "none", the kind of the active network. */
    public static String getNetworkTypeImage(Context context) {
        Context c = ctx(context);
        // Each missing piece becomes null, so every failure below folds into "none".
        ConnectivityManager cm = c == null ? null : (ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return "none";
        }
        // Only TYPE_WIFI counts as "wifi"; any other connected type is reported as "mobile".
        return info.getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : "mobile";
    }

    /**
     * Only the exact MEDIA_MOUNTED state counts; a read-only mount reports false.
     */
    public static boolean isExitsSdcard() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * Null, finishing or destroyed activities all count as not alive.
     */
    static boolean isAlive(Activity a) {
        return a != null && !a.isFinishing() && !a.isDestroyed();
    }
}
