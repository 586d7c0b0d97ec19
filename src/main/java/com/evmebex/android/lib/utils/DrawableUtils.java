/*
 * Tints a drawable with a colour state list through DrawableCompat; callers must use the returned
 * wrapped drawable in place of the one they passed.
 */
package com.evmebex.android.lib.utils;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;

import androidx.core.graphics.drawable.DrawableCompat;

/**
 * Tinting drawables without touching other users of the same resource.
 */
public class DrawableUtils {

    public static Drawable tintDrawable(Drawable drawable, ColorStateList colors) {
        if (drawable == null) {
            return null;
        }
        // mutate() comes before wrap so the tint is set on this drawable's own state.
        Drawable wrapped = DrawableCompat.wrap(drawable.mutate());
        DrawableCompat.setTintList(wrapped, colors);
        return wrapped;
    }
}
