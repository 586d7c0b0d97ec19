/*
 * Builds a modal picker: a vertical layout holding a title, a top divider, a wheel of items, a
 * bottom divider and an OK text button, all wrapped in an AlertDialog. As the wheel moves, its
 * selection callback stores the current index and item in this object. Tapping OK dismisses the
 * dialog and passes that stored pair to the listener. The constructor builds every view at once,
 * so the public fields are ready right after construction. The dialog is not shown here, and the
 * wheel starts with an adapter that holds no items.
 */
package com.evmebex.widgets.wheelview.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import base.ui.wheel.common.theme.WheelTheme;
import com.evmebex.android.lib.utils.DensityUtil;

import com.evmebex.widgets.wheelview.adapter.ArrayWheelAdapter;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class WheelViewDialog<T> implements View.OnClickListener {

    public Context context;

    public AlertDialog dialog;

    public TextView titleView;

    public  TextView confirmButton;

    public WheelView.WheelViewStyle wheelStyle;

    public WheelView<T> wheelView;

    public View topDivider;
    public View bottomDivider;

    public OnWheelSelectListener<T> listener;

    /**
     * These hold the last wheel selection. They stay at 0 and null until the wheel's listener
     * first fires, and that default pair is what OK delivers if it never does.
     */
    public int       selectedIndex;
    public T         selectedItem;


    public WheelViewDialog(Context context) {
        this.context = context;
        initViews();
    }

    /**
     * The cast to T is unchecked because of erasure, so an item of the wrong type only fails
     * later, where the caller uses it as T.
     */
    @SuppressWarnings("unchecked")
    private void saveSelection(int index, Object item) {
        this.selectedIndex = index;
        this.selectedItem = (T) item;
    }

    /**
     * Dismisses only while the dialog is showing, so a second call does nothing. It returns this
     * so calls can be chained.
     */
    public WheelViewDialog dismissDialog() {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }

        return this;
    }

    /**
     * Sizes are converted from dp through DensityUtil. Rows stack in the order they are added, so
     * the order of the addView calls is the on-screen order from top to bottom.
     */
    public final void initViews() {
        LinearLayout  dialogView  = new LinearLayout(context);
        dialogView.setOrientation(LinearLayout.VERTICAL);
        dialogView.setPadding(DensityUtil.dip2px(context, 20), 0, DensityUtil.dip2px(context, 20), 0);

        titleView = new TextView(context);
        titleView.setTextColor( WheelTheme.accentColor);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        titleView.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
        DensityUtil.dip2px(context, 50));
        dialogView.addView(titleView, titleParams);

        topDivider = new View(context);
        topDivider.setBackgroundColor(WheelTheme.accentColor);
        LinearLayout.LayoutParams topDiViderParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,  DensityUtil.dip2px(context, 2));
        dialogView.addView(topDivider, topDiViderParams);

        wheelView = new WheelView<>(context);
        wheelView.setSkin(WheelView.Skin.Holo);
        wheelView.setWheelAdapter(new ArrayWheelAdapter<T>(context));
        this.wheelStyle = new WheelView.WheelViewStyle();
        wheelStyle.textColor = Color.GRAY;
        wheelStyle.textZoom = 1.2f;
        wheelView.setStyle(wheelStyle);
        // Each selection overwrites the stored index and item, so only the latest one survives
        // until OK is tapped.
        wheelView.setOnWheelItemSelectedListener((index, data) -> saveSelection(index, data));
        ViewGroup.MarginLayoutParams WheelViewParams = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialogView.addView(wheelView, WheelViewParams);

        bottomDivider = new View(context);
        bottomDivider.setBackgroundColor(WheelTheme.accentColor);
        LinearLayout.LayoutParams bottomDivierParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(context, 1));
        dialogView.addView(bottomDivider, bottomDivierParams);

        confirmButton = new TextView(context);
        confirmButton.setTextColor(WheelTheme.accentColor);
        confirmButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        confirmButton.setGravity(Gravity.CENTER);
        confirmButton.setClickable(true);
        confirmButton.setOnClickListener(this);
        confirmButton.setText("OK");
        LinearLayout.LayoutParams confirmParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(context, 45));
        dialogView.addView(confirmButton, confirmParams);

        // Outside taps do not close the dialog, but cancelling is not turned off here. The back
        // key can therefore still close it, and then the listener is not called, because only
        // onClick reports a selection.
        dialog =  new AlertDialog.Builder(context).create();
        dialog.setView(dialogView);
        dialog.setCanceledOnTouchOutside(false);
    }

    public interface OnWheelSelectListener<T> {
        void onSelected(int index, T item);
    }

    /**
     * Dismisses before notifying, so the listener runs while the dialog is already closing. The
     * tracking call comes last, after the listener returns.
     */
    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        dismissDialog();

        if (listener != null) {
            listener.onSelected(selectedIndex, selectedItem);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
