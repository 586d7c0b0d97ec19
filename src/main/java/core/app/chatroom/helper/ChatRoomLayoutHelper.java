/*
 * Sets a view's width and height, and optionally its margins, from dp values that DensityUtil
 * converts to pixels; setSizeAndMargins sizes the view through setSize first, so the margins are
 * set on the same layout params object.
 */
package core.app.chatroom.helper;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.evmebex.android.lib.utils.DensityUtil;

/**
 * Sizes and margins of the room screen's views, in dp.
 */
public final class ChatRoomLayoutHelper {

    private ChatRoomLayoutHelper() {
    }

    public static void setSize(Context context, View view, int widthDp, int heightDp) {
        if (view == null) {
            return;
        }
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        // A view with no layout params yet gets margin params, so a following setSizeAndMargins
        // call can still set its margins.
        if (lp == null) {
            lp = new ViewGroup.MarginLayoutParams(0, 0);
        }
        lp.width = DensityUtil.dip2px(widthDp);
        lp.height = DensityUtil.dip2px(heightDp);
        view.setLayoutParams(lp);
    }

    public static void setSizeAndMargins(Context context, View view, int widthDp, int heightDp,
                                         int leftDp, int topDp, int rightDp, int bottomDp) {
        if (view == null) {
            return;
        }
        setSize(context, view, widthDp, heightDp);
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        // Params of other types keep the new size but take no margins.
        if (lp instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) lp).setMargins(DensityUtil.dip2px(leftDp), DensityUtil.dip2px(topDp),
                    DensityUtil.dip2px(rightDp), DensityUtil.dip2px(bottomDp));
            view.setLayoutParams(lp);
        }
    }
}
