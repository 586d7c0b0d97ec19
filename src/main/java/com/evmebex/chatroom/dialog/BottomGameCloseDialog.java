/*
 * Shows a confirmation sheet at the bottom of the screen with a tips text, an OK button and an
 * optional cancel button, and reports the user's choice to an OnCloseListener. Callers set tips,
 * okText, okTextColor, the listener and the visibility flags before showing. onViewCreated copies
 * these into the views once, so changes made after the view exists are not shown. onStart then
 * sizes the window to the screen width and anchors it at the bottom with the dialogFragmentAnim
 * animation.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.evmebex.android.lib.base.BasicDialogFragment;
import com.evmebex.android.lib.utils.DensityUtil;
import com.evmebex.android.lib.utils.DeviceUtils;
import com.evmebex.chatroom.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class BottomGameCloseDialog extends BasicDialogFragment implements View.OnClickListener {

    public String tips;
    public String okText;
    public int okTextColor;
    public OnCloseListener listener;

    /**
     * Both visibility flags default to true and are only read in onViewCreated, so set them before
     * the view is created.
     */
    public boolean cancelVisible = true;
    public boolean bottomLineVisible = true;

    public View bottomLine, bgView;
    public RelativeLayout gameCloseView;
    public TextView tipsView, okButton, cancelButton;

    public void setOkText(String okText) {
        this.okText = okText;
    }

    public void setOkTextColor(int okTextColor) {
        this.okTextColor = okTextColor;
    }

    public void setListener(OnCloseListener listener) {
        this.listener = listener;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    @Override
    public String getFragmentTag() {
        return BottomGameCloseDialog.class.getSimpleName();
    }

    @Override
    public int getResourceId() {
        // Returns 0 because onCreateView below inflates dialog_bottom_game_close itself instead of
        // relying on a layout id.
        return 0;
    }

    /**
     * Called from onStart, after the dialog has been shown, so the width, bottom gravity and
     * animation apply to the visible window.
     */
    public final void initDialogStyle() {
        Dialog dialog = getDialog();
        if (null != dialog) {
            Window window = dialog.getWindow();
            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            // Spans the full screen width with MATCH_PARENT height; with BOTTOM gravity the
            // content sits at the bottom edge of the screen.
            window.setLayout(DeviceUtils.getScreenWidth(), ViewGroup.LayoutParams.MATCH_PARENT);
            window.setGravity(Gravity.BOTTOM);
            window.setWindowAnimations(R.style.dialogFragmentAnim);
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // OK and cancel only notify the listener and never dismiss this dialog, so the listener
        // must do that; with no listener a tap is only tracked. Clicks on gameCloseView match
        // neither id and reach only the tracking call.
        if (v.getId() == R.id.tvOk) {
            if (listener != null) {
                listener.onOk();
            }
        } else if (v.getId() == R.id.tvCancel) {
            if (listener != null) {
                listener.onCancel();
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A transparent window background lets the layout's own shapes show instead of the default
        // dialog frame.
        getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        return inflater.inflate(R.layout.dialog_bottom_game_close, container);
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.BottomDialogStyle);
    }

    @Override
    public void onStart() {
        super.onStart();
        initDialogStyle();
    }

    @Override
    public void onViewCreated(final View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tipsView = view.findViewById(R.id.tvTips);
        okButton = view.findViewById(R.id.tvOk);
        cancelButton = view.findViewById(R.id.tvCancel);
        bottomLine = view.findViewById(R.id.vBottomLine);
        bgView = view.findViewById(R.id.viewBg);
        okButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);

        gameCloseView = view.findViewById(R.id.gameCloseView);
        gameCloseView.setOnClickListener(this);

        tipsView.setText(tips);
        okButton.setText(okText);

        // 0 means no colour was set, so the layout's colour is kept; as a result, fully
        // transparent black (0x00000000) cannot be chosen as a colour.
        if (0 != okTextColor) {
            okButton.setTextColor(okTextColor);
        }

        if (cancelVisible) {
            cancelButton.setVisibility(View.VISIBLE);
        } else {
            cancelButton.setVisibility(View.GONE);
        }

        if (bottomLineVisible) {
            bottomLine.setVisibility(View.VISIBLE);
        } else {
            bottomLine.setVisibility(View.GONE);
        }

        // With cancelVisible true the background is 180dp tall, and with false it is 113dp, so the
        // background shrinks when the cancel button is hidden.
        if (cancelVisible) {
            bgView.getLayoutParams().height = DensityUtil.dip2px(180.0F);
        } else {
            bgView.getLayoutParams().height = DensityUtil.dip2px(113.0F);
        }
    }


    /**
     * Receives the OK and cancel taps; implementations decide whether and how to dismiss the
     * dialog.
     */
    public interface OnCloseListener {
        void onOk();

        void onCancel();
    }
}
