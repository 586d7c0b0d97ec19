/*
 * A focusable, outside-touchable popup that shows a follow tip from an inflated layout, placed
 * just above an anchor view. The constructor builds the content once. showAbove dismisses any
 * current display, measures the content, and offsets a drop-down so that it sits over the anchor.
 */
package com.evmebex.chatroom.view.followview;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import androidx.annotation.Nullable;

import com.evmebex.android.lib.utils.DensityUtil;
import com.evmebex.chatroom.R;

/**
 * 关注指引提示内容
 */
public class CRFollowPopupWindow extends PopupWindow {

    public CRFollowPopupWindow(Context context) {
        super();

        // With a null context no content is set, so showAbove later finds no content view and
        // shows nothing.
        if (context == null)
            return;

        View contentView = LayoutInflater.from(context).inflate(R.layout.popup_follow_tip, null);

        setupContent(contentView, context);

        setContentView(contentView);

        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(0x0000000));
        setSoftInputMode(PopupWindow.INPUT_METHOD_NEEDED);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    public final void setupContent(View contentView, Context context) {

    }

    public void showAbove(@Nullable View anchor) {
        if (anchor == null) {
            dismiss();
            return;
        }
        if (isShowing())
            dismiss();

        View contentView = getContentView();
        if (contentView != null) {

            // Both dimensions are WRAP_CONTENT, so measuring is unconstrained and yields the
            // content's natural size, which getMeasuredHeight needs below.
            int widthMeasureSpec = measureSpec(getWidth());
            int heightMeasureSpec = measureSpec(getHeight());
            contentView.measure(widthMeasureSpec, heightMeasureSpec);

            int xOff = -DensityUtil.dip2px(20);
            // showAsDropDown places the popup below the anchor, so moving it up by the content
            // height plus the anchor height plus a 6dp gap puts it above. For a 100px tip over a
            // 120px anchor with an 18px gap, yOff is -238.
            int yOff = -(contentView.getMeasuredHeight()
                    + anchor.getHeight()
                    + DensityUtil.dip2px(6)/* 上下间隔 */);

            showAsDropDown(anchor, xOff, yOff, Gravity.NO_GRAVITY);
        }
    }

    /** The follow tip above a seat's avatar. */
    public void showAvatar(@Nullable View avatar) {
        showAbove(avatar);
    }

    public final int measureSpec(int dimensionSpec) {
        // WRAP_CONTENT becomes UNSPECIFIED; any other value becomes EXACTLY with that size.
        int mode = dimensionSpec == ViewGroup.LayoutParams.WRAP_CONTENT ? View.MeasureSpec.UNSPECIFIED : View.MeasureSpec.EXACTLY;
        return View.MeasureSpec.makeMeasureSpec(View.MeasureSpec.getSize(dimensionSpec), mode);
    }

}
