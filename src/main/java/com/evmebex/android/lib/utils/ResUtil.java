/*
 * Looks resources up either in a caller's context or, for overloads without one, in the
 * application context that AppMaster returns. Those overloads therefore depend on AppMaster
 * already holding that context.
 */
package com.evmebex.android.lib.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import com.evmebex.android.lib.app.AppMaster;

/**
 * Reads resources from the application context (AppMaster) or a given context.
 */
public class ResUtil {

    /**
     * Each call fetches the context again rather than caching it.
     */
    private static Context ctx() {
        return AppMaster.getInstance().getAppContext();
    }

    public static String getString(int resId) {
        return ctx().getString(resId);
    }

    public static String getString(int resId, Object... args) {
        return ctx().getString(resId, args);
    }

    public static String getString(Context context, int resId) {
        return context.getString(resId);
    }

    public static String getString(Context context, int resId, Object... args) {
        return context.getString(resId, args);
    }

    /** String.format with the default locale; a bad pattern gives the pattern itself. */
    public static String getString(String format, Object... args) {
        // A null pattern gives an empty string rather than throwing.
        if (format == null) {
            return "";
        }
        try {
            return String.format(format, args);
        } catch (java.util.IllegalFormatException e) {
            return format;
        }
    }

    public static int getColor(int resId) {
        return ContextCompat.getColor(ctx(), resId);
    }

    public static int getColor(Context context, int resId) {
        return ContextCompat.getColor(context, resId);
    }

    public static int getDimens(int resId) {
        // Converts the dimension to whole pixels for the current display; a nonzero size becomes
        // at least 1 pixel.
        return ctx().getResources().getDimensionPixelSize(resId);
    }

    public static int getDimens(Context context, int resId) {
        return context.getResources().getDimensionPixelSize(resId);
    }

    public static Drawable getDrawable(int resId) {
        return ContextCompat.getDrawable(ctx(), resId);
    }

    public static Drawable getDrawable(Context context, int resId) {
        return ContextCompat.getDrawable(context, resId);
    }

    public static String[] getStringArray(int resId) {
        return ctx().getResources().getStringArray(resId);
    }

    /** The resource ids held by an array resource (for example a list of drawables). */
    public static int[] getResArray(int resId) {
        TypedArray ta = ctx().getResources().obtainTypedArray(resId);
        int[] ids = new int[ta.length()];
        for (int i = 0; i < ids.length; i++) {
            // An item that is not a resource reference gives 0 here.
            ids[i] = ta.getResourceId(i, 0);
        }
        // The TypedArray is handed back for reuse once read, so it must not be touched after this.
        ta.recycle();
        return ids;
    }
}
