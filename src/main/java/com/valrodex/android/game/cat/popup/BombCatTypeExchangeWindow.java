/*
 * Offers two choices in a popup, a custom option and a match option, and reports the tapped one as
 * a number to an ItemClickListener. The constructor inflates the layout and binds the six views
 * with their click handlers. It then sizes the popup to a fixed width and a wrapped height. The
 * title and description views are public, so callers can set their text.
 */
package com.valrodex.android.game.cat.popup;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evmebex.android.lib.utils.DensityUtil;
import com.valrodex.android.game.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * 炸猫牌型转换弹窗
 */
public class BombCatTypeExchangeWindow extends PopupWindow {

    public LinearLayout customLayout;
    public LinearLayout matchLayout;
    public TextView customTitle, customDesc;
    public TextView matchTitle, matchDesc;

    /**
     * While this is null, taps on either option only record analytics, and the popup stays open.
     */
    public ItemClickListener itemClickListener;

    @SuppressLint("WrongConstant")
    public BombCatTypeExchangeWindow(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.popup_bomb_cat_type_exchange, null);
        bindViews(view, context);

        setContentView(view);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // The width is fixed at dip2px(120), and the height follows the content.
        setWidth(DensityUtil.dip2px(120));
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    /**
     * The anonymous click handlers use this static accessor to read the listener at click time, so
     * a listener assigned after construction still applies.
     */
    public static ItemClickListener getItemClickListener(BombCatTypeExchangeWindow window) {
        return window.itemClickListener;
    }

    public final void bindViews(View view, Context context) {
        customLayout = view.findViewById(R.id.custom_layout);
        matchLayout = view.findViewById(R.id.match_layout);
        customTitle = view.findViewById(R.id.tv_custom_title);
        customDesc = view.findViewById(R.id.tv_custom_desc);
        matchTitle = view.findViewById(R.id.tv_match_title);
        matchDesc = view.findViewById(R.id.tv_match_desc);

        // The custom option reports 1. The window dismisses only after the listener has run.
        customLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (getItemClickListener(BombCatTypeExchangeWindow.this) != null) {
                    getItemClickListener(BombCatTypeExchangeWindow.this).onItemClick(1);
                    dismiss();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // The match option reports 2, with the same listener check and dismissal as the custom
        // option.
        matchLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (getItemClickListener(BombCatTypeExchangeWindow.this) != null) {
                    getItemClickListener(BombCatTypeExchangeWindow.this).onItemClick(2);
                    dismiss();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * pos is 1 for the custom option and 2 for the match option, and no other value is sent.
     */
    public interface ItemClickListener {
        void onItemClick(int pos);
    }

}
