/*
 * Shows a two-choice sheet at the bottom of the screen, reports which option was tapped through
 * OnStickChoiceListener, and then closes. newInstance attaches an empty arguments Bundle.
 * onCreateView inflates the layout, looks up the two text views and has bindClickListeners wire
 * them. onStart makes the window as wide as the screen and 186dp tall, anchors it at the bottom
 * and sets its animation. Lifecycle overrides forward to Sensors Data tracking.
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
import com.evmebex.chatroom.R;
import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class BottomDialogGlowStick extends DialogFragment {

    public TextView gameCenterText;
    public TextView gameTaskText;

    public View contentView;

    public static BottomDialogGlowStick newInstance() {
        BottomDialogGlowStick bottomDialogCommon = new BottomDialogGlowStick();
        Bundle bundle = new Bundle();
        bottomDialogCommon.setArguments(bundle);
        return bottomDialogCommon;
    }

    /**
     * Depends on gameCenterText and gameTaskText having been looked up first, as onCreateView
     * does. A view that was not found gets no listener.
     */
    public final void bindClickListeners(View rootView) {
        if (gameCenterText != null) {
            gameCenterText.setOnClickListener(this::onGameCenterClick);
        }
        if (gameTaskText != null) {
            gameTaskText.setOnClickListener(this::onGameTaskClick);
        }
    }

    @SensorsDataInstrumented
    private void onGameCenterClick(View v) {
        if (listener != null) {
            // The callback runs before dismiss. With no listener set, a tap only closes the sheet.
            listener.onChoice(1);
        }
        dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void onGameTaskClick(View v) {
        if (listener != null) {
            // Index 0 marks this choice, while the other option sends 1.
            listener.onChoice(0);
        }
        dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public interface OnStickChoiceListener {
        void onChoice(int index);
    }

    public OnStickChoiceListener listener;

    public void setOnStickChoiceListener(OnStickChoiceListener listener) {
        this.listener = listener;
    }

    /**
     * If getDialog returns null, nothing changes. Otherwise the width is the display's pixel width
     * and the height a fixed 186dp converted to pixels.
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
            window.setWindowAnimations(R.style.dialogFragmentAnim);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style is set in onCreate because it must be in place before the dialog is built.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.Dialog_FullScreen);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Dialog dialog = getDialog();
        // A transparent window background lets the layout's own shape show instead of the default
        // dialog frame.
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        contentView = inflater.inflate(R.layout.dialog_fragment_play_game_glowstick, container);
        gameCenterText = contentView.findViewById(R.id.gamecenterText);
        gameTaskText = contentView.findViewById(R.id.gametaskText);
        bindClickListeners(contentView);
        return contentView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Window size, gravity and animation are applied on each start, after the dialog has been
        // shown.
        initDialogStyle();
    }

    /**
     * These overrides each call super first and then report the event to FragmentTrackHelper. They
     * add tracking only.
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
