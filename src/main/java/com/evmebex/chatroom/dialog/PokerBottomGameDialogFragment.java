/*
 * Shows a full-width dialog anchored to the screen bottom with a tip line and OK and cancel
 * buttons; either button notifies the optional listener, then dismisses. Setup is split across
 * lifecycle hooks: onCreate picks a title-less style and keeps the dialog cancelable, onCreateView
 * clears the window background, initWidgets binds the views from dialog_bottom_mmonly, and onStart
 * sizes and anchors the window. tipsText is read only while binding, so it has to be assigned
 * before initWidgets runs.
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
import com.evmebex.android.lib.utils.ResUtil;
import com.evmebex.android.lib.utils.StringUtils;
import com.evmebex.chatroom.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * 底部通用弹窗
 */
public class PokerBottomGameDialogFragment extends BasicDialogFragment implements View.OnClickListener {

    //背景容器
    public View bgView;
    //提示信息
    public TextView tipsView;
    //确认按钮
    public TextView okButton;
    //取消按钮
    public TextView cancelButton;
    //顶部分割线
    public View topLine;
    //底部分割线
    public View bottomLine;
    //监听
    public ButtonListener listener = null;
    /**
     * Null or empty leaves the layout's own tip text in place; assigning it after the views are
     * bound has no effect on the screen.
     */
    public String tipsText;

    public interface ButtonListener {
        void onOk();

        void onCancel();
    }

    /**
     * Every view comes from the layout returned by getResourceId; the OK label is replaced with a
     * string resource on each bind, so a label set through setOkText must be applied after this
     * runs.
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

        setOkText(ResUtil.getString(R.string.a_0173));

        if (!StringUtils.isEmptyOrNullStr(tipsText)) {
            tipsView.setText(tipsText);
        }
    }

    /**
     * Silently does nothing until initViews has assigned okButton.
     */
    public void setOkText(String text) {
        if (okButton != null) {
            okButton.setText(text);
        }
    }

    @Override
    public String getFragmentTag() {
        return PokerBottomGameDialogFragment.class.getSimpleName();
    }

    @Override
    public int getResourceId() {
        return R.layout.dialog_bottom_mmonly;
    }

    /**
     * Called from onStart, when the dialog window exists; touches outside do not close it, while
     * back still does because onCreate made it cancelable.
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
        // True only while the fragment is both attached and visible.
        return isAdded() && isVisible();
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // The listener runs before the dismiss, and the state-loss variant avoids an exception
        // when the click arrives after the activity saved its state; the click is tracked for any
        // view id.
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
