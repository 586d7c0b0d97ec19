/*
 * Builds rounded rectangular GradientDrawable backgrounds with a fill and a border, and resizes
 * one compound drawable of a TextView. The two builders differ only in stroke width, which the
 * first fixes at 1.
 */
package com.evmebex.utils;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.widget.TextView;

import com.evmebex.android.lib.utils.DensityUtil;

public class DrawableUtil {
    public static GradientDrawable createBorderedDrawable(int colorId, int borderColorId, int cornerRadius) {
        GradientDrawable bgNomal = new GradientDrawable();
        bgNomal.setGradientType(GradientDrawable.RECTANGLE);
        // setColor and setStroke take packed ARGB color values, and the stroke width and corner
        // radius are in pixels.
        bgNomal.setColor(colorId);
        bgNomal.setStroke(1, borderColorId);
        bgNomal.setCornerRadius(cornerRadius);
        return bgNomal;
    }

    public static GradientDrawable createBorderedDrawableWithWidth(int colorId, int borderColorId,int borderWidth, int cornerRadius) {
        GradientDrawable bgNomal = new GradientDrawable();
        bgNomal.setGradientType(GradientDrawable.RECTANGLE);
        bgNomal.setColor(colorId);
        bgNomal.setStroke(borderWidth, borderColorId);
        bgNomal.setCornerRadius(cornerRadius);
        return bgNomal;
    }

    /**
     * The chosen side must already hold a drawable, since its slot is dereferenced directly. Its
     * bounds become dp2px(size) on both axes, and the other three sides are passed as null, which
     * clears any drawables there.
     */
    public static void setCompoundDrawableSize(TextView t, int size, Direction d) {
        // The slots are ordered left, top, right, bottom, matching indices 0 to 3 below.
        Drawable[] ds = t.getCompoundDrawables();
        switch (d) {
            case left:
                ds[0].setBounds(0, 0, DensityUtil.dp2px(size), DensityUtil.dp2px(size));
                t.setCompoundDrawables(ds[0], null, null, null);
                break;
            case top:
                ds[1].setBounds(0, 0, DensityUtil.dp2px(size), DensityUtil.dp2px(size));
                t.setCompoundDrawables(null, ds[1], null, null);
                break;
            case right:
                ds[2].setBounds(0, 0, DensityUtil.dp2px(size), DensityUtil.dp2px(size));
                t.setCompoundDrawables(null, null, ds[2], null);
                break;
            case bottom:
                ds[3].setBounds(0, 0, DensityUtil.dp2px(size), DensityUtil.dp2px(size));
                t.setCompoundDrawables(null, null, null, ds[3]);
                break;
            default:
                break;
        }

    }

    public enum Direction {
        left, top, right, bottom
    }
}
