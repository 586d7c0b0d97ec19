/*
 * Shows a popup holding one line of text on a background the caller chooses, positioned above an
 * anchor view. The constructor inflates the layout and binds its views. showTips closes this
 * window if it is already showing, fills in the text and background, and measures the content. It
 * then offsets the drop-down so it sits above the anchor.
 */
package com.valrodex.android.game.cat.popup;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.DrawableRes;

import com.evmebex.android.lib.utils.DensityUtil;
import com.evmebex.android.lib.utils.StringUtils;
import com.valrodex.android.game.R;

/**
 * 炸猫提示弹窗
 */
public class BombCatTipsWindow extends PopupWindow {

    public TextView contentText;

    public View popupView;

    @SuppressLint("WrongConstant")
    public BombCatTipsWindow(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.popup_bomb_cat_tips, null);
        bindViews(view, context);
        setContentView(view);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        // Together with focus and the background drawable set below, this lets a touch outside the
        // popup dismiss it.
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    public final void bindViews(View view, Context context) {
        popupView = view;
        contentText = view.findViewById(R.id.content);
    }

    /**
     * Maps a popup size to a measure spec. WRAP_CONTENT becomes UNSPECIFIED, so the content takes
     * its natural size, and any other value is used as an exact pixel size.
     */
    public final int toMeasureSpec(int size) {
        return View.MeasureSpec.makeMeasureSpec(View.MeasureSpec.getSize(size), size == ViewGroup.LayoutParams.WRAP_CONTENT ? View.MeasureSpec.UNSPECIFIED : View.MeasureSpec.EXACTLY);
    }

    public void showTips(View anchor, int gravity, String content, @DrawableRes int bg) {
        if (isShowing()) {
            dismiss();
        }
        // The background and text are applied before measuring, so the offsets use their size.
        if (popupView != null) {
            popupView.setBackgroundResource(bg);
            StringUtils.fillSafeContent(contentText, content);
        }
        getContentView().measure(toMeasureSpec(getWidth()), toMeasureSpec(getHeight()));
        // Centers the popup over the anchor. For example, a 200 px popup over a 100 px anchor
        // gives an xOff of -50.
        final int xOff = -(getContentView().getMeasuredWidth() - anchor.getMeasuredWidth()) / 2;
        // showAsDropDown starts at the anchor's bottom, so moving up by the popup height plus the
        // anchor height plus a gap puts the popup above the anchor. For example, with a 60 px
        // popup, a 40 px anchor and dip2px(8) returning 24, yOff is -124.
        final int yOff = -(getContentView().getMeasuredHeight() + anchor.getHeight() + DensityUtil.dip2px(8));
        // A gravity value of 1 centers the popup horizontally and ignores xOff. Any other value
        // aligns it to the anchor's start edge, shifted by xOff.
        if (gravity == 1) {
            showAsDropDown(anchor, 0, yOff, Gravity.CENTER_HORIZONTAL);
        } else {
            showAsDropDown(anchor, xOff, yOff, Gravity.START);
        }
    }
}
