/*
 * Sets a view's layout width and height, turning dp values into pixels and passing negative values
 * through unchanged.
 */
package app.base.chatroom.util;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.evmebex.android.lib.utils.DensityUtil;

/**
 * Sets a view's size: width and height in dp, or a LayoutParams constant (-1 match, -2 wrap).
 */
public final class ViewSizeHelper {

    private ViewSizeHelper() {
    }

    public static void resize(Context context, View view, int widthDp, int heightDp) {
        if (view == null) {
            return;
        }
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // A view not yet added to a parent can have no params, so a wrap-content default is made
        // before both sizes are set.
        if (params == null) {
            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // A negative value stays as it is (-1 stays MATCH_PARENT), while 48 becomes 48 dp
        // converted to pixels by DensityUtil.
        params.width = widthDp < 0 ? widthDp : DensityUtil.dip2px(widthDp);
        params.height = heightDp < 0 ? heightDp : DensityUtil.dip2px(heightDp);
        // Setting the params attaches a newly made object and asks the view to lay out again.
        view.setLayoutParams(params);
    }
}
