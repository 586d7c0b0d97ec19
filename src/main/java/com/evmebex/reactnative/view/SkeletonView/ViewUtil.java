package com.evmebex.reactnative.view.SkeletonView;

import android.content.Context;

/**
 * dp to px for the skeleton views, whose sizes come from JS in dp.
 */
public final class ViewUtil {

    private ViewUtil() {
    }

    public static int dip2px(Context context, double dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
