/*
 * Converts a width and height in dp to pixels with DensityUtil and writes them into the view's
 * layout params, then sets the params back on the view. A view without params gets fresh ones, and
 * a null view is ignored.
 */
package app.core.chatroom.util;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.evmebex.android.lib.utils.DensityUtil;

/**
 * Sets a view's size in dp.
 */
public final class ViewSizeUtil {

    private ViewSizeUtil() {
    }

    public static void resize(Context context, View view, int widthDp, int heightDp) {
        if (view == null) {
            return;
        }
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        // A view not yet in a layout can have no params; fresh ones are made so the size still
        // applies, and its parent later sees plain width and height.
        if (lp == null) {
            lp = new ViewGroup.LayoutParams(0, 0);
        }
        lp.width = DensityUtil.dip2px(widthDp);
        lp.height = DensityUtil.dip2px(heightDp);
        view.setLayoutParams(lp);
    }
}
