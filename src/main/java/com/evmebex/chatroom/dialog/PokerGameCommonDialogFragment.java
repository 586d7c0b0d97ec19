/*
 * Shows a bottom-anchored, full-width prompt from dialog_poker_prompt with OK and cancel buttons
 * that report to an optional ButtonListener and then close the dialog. The hooks run in lifecycle
 * order: onCreate sets a title-less cancelable style, onCreateView makes the window background
 * transparent, initWidgets looks up the views and attaches this fragment as their click handler,
 * and onStart fixes width, height and gravity. The tip text here comes only from the layout or
 * from callers writing to tipsView after binding.
 */
package com.evmebex.chatroom.dialog;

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

import com.evmebex.android.lib.base.BasicDialogFragment;
import com.evmebex.android.lib.utils.DeviceUtils;
import com.evmebex.chatroom.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class PokerGameCommonDialogFragment extends BasicDialogFragment implements View.OnClickListener {

    public View bgView;
    public TextView tipsView;
    public View topLine;
    public TextView okButton;
    public TextView cancelButton;
    public View bottomLine;
    //监听
    public ButtonListener listener = null;

    /**
     * Callers assign an implementation to listener; while it is null the buttons only dismiss.
     */
    public interface ButtonListener {
        void onOk();

        void onCancel();
    }

    /**
     * Fields stay null until this runs, so the public views are usable only after initWidgets.
     */
    public final void initViews() {
        bgView = findViewById(R.id.viewBg);
        tipsView = (TextView) findViewById(R.id.tvTips);
        topLine = findViewById(R.id.vTopLine);
        okButton = (TextView) findViewById(R.id.tvOk);
        cancelButton = (TextView) findViewById(R.id.tvCancel);
        bottomLine = findViewById(R.id.vBottomLine);

        okButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }

    @Override
    public String getFragmentTag() {
        return PokerGameCommonDialogFragment.class.getSimpleName();
    }

    @Override
    public int getResourceId() {
        return R.layout.dialog_poker_prompt;
    }

    /**
     * Width comes from DeviceUtils.getScreenWidth and height wraps content; outside touches are
     * ignored but back still cancels.
     */
    public final void initDialogStyle() {
        Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.setCanceledOnTouchOutside(false);
            Window window = dialog.getWindow();
            final DisplayMetrics metrics = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
            window.setLayout(DeviceUtils.getScreenWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.BOTTOM);
        }
    }

    @Override
    public void initWidgets() {
        super.initWidgets();
        initViews();
    }

    @Override
    public boolean isShowing() {
        return isAdded() && isVisible();
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Ids other than the two buttons only reach the analytics call; each button notifies the
        // listener first, then dismisses without throwing if state is already saved.
        int id = v.getId();
        if (id == R.id.tvOk) {
            if (listener != null) {
                listener.onOk();
            }
            dismissAllowingStateLoss();

        } else if (id == R.id.tvCancel) {
            if (listener != null) {
                listener.onCancel();
            }
            dismissAllowingStateLoss();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(BasicDialogFragment.STYLE_NO_TITLE, R.style.Dialog);
        setCancelable(true);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A transparent window lets the layout's own background draw without the default dialog
        // frame.
        getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        initDialogStyle();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }
}
