/*
 * Keeps at most one toast on screen through the static sToast: each show cancels the toast held
 * and stores the new one. Every public entry point funnels into the private show with a short or
 * long duration, or into the icon variant. Both build and show the toast on the main thread,
 * directly when already on it and otherwise posted through UIHandler. A null context falls back to
 * the application context from AppMaster, and empty text shows nothing.
 */
package com.evmebex.android.lib.utils;

import android.content.Context;
import android.os.Looper;
import android.widget.Toast;

import com.evmebex.android.lib.app.AppMaster;

/**
 * Shows one toast at a time (a new one replaces the previous), from any thread.
 */
public class ToastUtil {

    /**
     * The last toast shown, kept so the next show can cancel it; cancel() clears it.
     */
    private static Toast sToast;

    private static Context ctx(Context context) {
        // The application context is used so a toast keeps no activity alive; when both sources
        // are null, the callers log or return.
        return context != null ? context.getApplicationContext() : AppMaster.getInstance().getAppContext();
    }

    private static void show(final Context context, final CharSequence text, final int duration) {
        if (StringUtils.isEmptyOrNullStr(text)) {
            return;
        }
        // Resolved before dispatch so a missing context is logged here rather than failing inside
        // the posted runnable.
        final Context c = ctx(context);
        if (c == null) {
            LogUtils.e("ToastUtil", "no context for: " + text);
            return;
        }
        Runnable r = () -> {
            if (sToast != null) {
                sToast.cancel();
            }
            sToast = Toast.makeText(c, text, duration);
            sToast.show();
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            UIHandler.run(r);
        }
    }

    private static String res(int resId) {
        // Resource ids become text on the caller's thread, before the empty check in show.
        return ResUtil.getString(resId);
    }

    /**
     * The aliases below all reduce to s (short) or l (long); the int overloads resolve the
     * resource first.
     */
    public static void s(CharSequence msg) { show(null, msg, Toast.LENGTH_SHORT); }
    public static void s(int resId) { s(res(resId)); }
    public static void s(Context context, CharSequence msg) { show(context, msg, Toast.LENGTH_SHORT); }
    public static void s(Context context, int resId) { s(context, res(resId)); }
    public static void l(CharSequence msg) { show(null, msg, Toast.LENGTH_LONG); }
    public static void l(int resId) { l(res(resId)); }
    public static void showToast(CharSequence msg) { s(msg); }
    public static void showToast(int resId) { s(resId); }
    public static void showToast(Context context, CharSequence msg) { s(context, msg); }
    public static void show(CharSequence msg) { s(msg); }
    public static void show(int resId) { s(resId); }
    public static void show(Context context, CharSequence msg) { s(context, msg); }
    public static void show(Context context, int resId) { s(context, resId); }

    /** A toast with an icon above its text (the icon a drawable resource). */
    public static void show(Context context, int iconRes, CharSequence msg) {
        final Context c = ctx(context);
        if (c == null || StringUtils.isEmptyOrNullStr(msg)) {
            return;
        }
        Runnable r = () -> {
            if (sToast != null) {
                sToast.cancel();
            }
            android.widget.TextView view = new android.widget.TextView(c);
            view.setText(msg);
            view.setGravity(android.view.Gravity.CENTER);
            view.setCompoundDrawablesWithIntrinsicBounds(0, iconRes, 0, 0);
            // Twelve density-independent pixels turned into real pixels: on a density-3 screen
            // each side gets 36 px.
            int pad = (int) (12 * c.getResources().getDisplayMetrics().density);
            view.setPadding(pad, pad, pad, pad);
            // Built with a custom TextView view instead of makeText so the icon sits above the
            // text, and centered on the screen.
            sToast = new Toast(c);
            sToast.setDuration(Toast.LENGTH_SHORT);
            sToast.setView(view);
            sToast.setGravity(android.view.Gravity.CENTER, 0, 0);
            sToast.show();
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            UIHandler.run(r);
        }
    }
    public static void showShort(CharSequence msg) { s(msg); }
    public static void showShort(int resId) { s(resId); }
    public static void showText(CharSequence msg) { s(msg); }
    public static void showMessage(CharSequence msg) { s(msg); }
    public static void showRes(int resId) { s(resId); }
    public static void showToastRes(int resId) { s(resId); }
    public static void showLongToast(CharSequence msg) { l(msg); }

    /**
     * Drops the held toast so the next show starts fresh.
     */
    public static void cancel() {
        if (sToast != null) {
            sToast.cancel();
            sToast = null;
        }
    }
}
