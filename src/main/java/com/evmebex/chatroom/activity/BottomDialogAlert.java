/*
 * Shows a confirmation sheet at the bottom of the screen with a title, a subtitle and two buttons,
 * and reports which button was pressed through a callback. newInstance stores the four strings in
 * the arguments Bundle. onCreateView inflates the layout and hands it to bindViews, which reads
 * the strings back and sets a text only when it is non-empty, so otherwise the layout's own text
 * stays. onStart then makes the window as wide as the screen and 186dp tall, anchors it at the
 * bottom and sets its animation. Lifecycle overrides forward to Sensors Data tracking.
 */
package com.evmebex.chatroom.activity;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.evmebex.android.lib.utils.DensityUtil;
import com.evmebex.android.lib.utils.StringUtils;
import com.evmebex.chatroom.R;
import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * 底部弹出的确认框：标题、副标题和左右两个按钮
 */
public class BottomDialogAlert extends DialogFragment {

    public TextView titleView;

    public TextView subtitleView;

    public TextView leftButton;

    public TextView rightButton;

    public View contentView;

    /**
     * Stores each text under the key that bindViews reads. A null argument is stored as null, and
     * bindViews then leaves that view's layout text unchanged.
     */
    public static BottomDialogAlert newInstance(String title, String subTitle, String leftBtn, String rightBtn) {
        BottomDialogAlert bottomDialogCommon = new BottomDialogAlert();
        Bundle bundle = new Bundle();
        bundle.putString("alertTitle", title);
        bundle.putString("alertSubTitle", subTitle);
        bundle.putString("leftBtn", leftBtn);
        bundle.putString("rightBtn", rightBtn);
        bottomDialogCommon.setArguments(bundle);
        return bottomDialogCommon;
    }

    /**
     * Every lookup is null-checked, so a layout that lacks one of these ids skips that view.
     * Listeners are attached before any text is set.
     */
    public final void bindViews(View rootView) {
        titleView = rootView.findViewById(R.id.alert_title);
        subtitleView = rootView.findViewById(R.id.alert_subtitle);
        leftButton = rootView.findViewById(R.id.alert_left_btn);
        if (leftButton != null) {
            // Both buttons share one handler, which tells them apart by view id.
            leftButton.setOnClickListener(this::onClick);
        }
        rightButton = rootView.findViewById(R.id.alert_right_btn);
        if (rightButton != null) {
            rightButton.setOnClickListener(this::onClick);
        }
        Bundle arg = getArguments();
        if (arg != null) {
            String alertTitle = arg.getString("alertTitle", "");
            String alertSubTitle = arg.getString("alertSubTitle");
            String leftBtn = arg.getString("leftBtn", "");
            String rightBtn = arg.getString("rightBtn");
            if (titleView != null && !StringUtils.isEmpty(alertTitle)) {
                titleView.setText(alertTitle);
            }
            if (subtitleView != null && !StringUtils.isEmpty(alertSubTitle)) {
                subtitleView.setText(alertSubTitle);
            }
            if (leftButton != null && !StringUtils.isEmpty(leftBtn)) {
                leftButton.setText(leftBtn);
            }
            if (rightButton != null && !StringUtils.isEmpty(rightBtn)) {
                rightButton.setText(rightBtn);
            }
        }
    }

    // 左按钮回调 1，右按钮回调 0
    @SensorsDataInstrumented
    private void onClick(View v) {
        // This handler never dismisses the dialog. With no listener set, a tap only records
        // tracking and the sheet stays open.
        if (R.id.alert_left_btn == v.getId()) {
            if (listener != null) {
                listener.onButtonClick(1);
            }
        } else if (R.id.alert_right_btn == v.getId()) {
            if (listener != null) {
                listener.onButtonClick(0);
            }
        }
        // Tracking runs after the callback for either button, and also for any other view routed
        // here.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public interface OnButtonClickListener {
        void onButtonClick(int index);
    }

    /**
     * The listener is not kept in the arguments, so a fragment rebuilt by the system starts with
     * it null until it is set again.
     */
    public OnButtonClickListener listener;

    public void setOnButtonClickListener(OnButtonClickListener listener) {
        this.listener = listener;
    }

    /**
     * Runs from onStart, once the dialog window exists. If getDialog returns null, nothing
     * changes. The width is the display's pixel width, for example 1080 on a 1080-pixel-wide
     * screen, and the height is a fixed 186dp converted to pixels.
     */
    public final void initDialogStyle() {
        Dialog dialog = getDialog();
        if (null != dialog) {
            Window window = dialog.getWindow();
            //自定义窗口大小
            DisplayMetrics dm = new DisplayMetrics();
            Activity activity = getActivity();
            activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
            int screenWidth = dm.widthPixels;
            window.setLayout(screenWidth, DensityUtil.dip2px(186));
            //设置底部处于底部
            window.setGravity(Gravity.BOTTOM);
            //动画浮现
            //noinspection ConstantConditions
            window.setWindowAnimations(R.style.dialogFragmentAnim);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle has to run before the dialog is created, which is why it is called in onCreate.
        // STYLE_NO_TITLE removes the dialog's title bar.
        setStyle(DialogFragment.STYLE_NO_TITLE, com.evmebex.chatroom.R.style.Dialog_FullScreen);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Dialog dialog = getDialog();
        // A transparent window background lets the layout's own shape show instead of the default
        // dialog frame.
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        contentView = inflater.inflate(R.layout.dialog_fragment_alert_layout, container);
        bindViews(contentView);
        return contentView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Window size, gravity and animation are applied on every start, after the dialog has been
        // shown.
        initDialogStyle();
    }

    /**
     * These overrides each call super first and then report the same event to FragmentTrackHelper.
     * They add tracking only and change no dialog behaviour.
     */
    @Override
    @SensorsDataInstrumented
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        FragmentTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @Override
    @SensorsDataInstrumented
    public void onPause() {
        super.onPause();
        FragmentTrackHelper.trackFragmentPause(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onResume() {
        super.onResume();
        FragmentTrackHelper.trackFragmentResume(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    @Override
    @SensorsDataInstrumented
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }
}
