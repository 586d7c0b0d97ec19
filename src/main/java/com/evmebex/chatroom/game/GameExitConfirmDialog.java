/*
 * Shows a confirmation sheet anchored to the bottom of the screen, with a cancel area and an OK
 * area. A tap on either area calls the matching method of the optional ConfirmListener and then
 * dismisses the sheet. Callers build it with newInstance, which stores the chat room id in the
 * arguments, and attach a listener with setListener before showing it. Window size, gravity and
 * animation are set in onStart, after the dialog window exists, and the click targets are bound in
 * onViewCreated.
 */
package com.evmebex.chatroom.game;

import android.app.Dialog;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evmebex.android.lib.base.BasicDialogFragment;
import com.evmebex.android.lib.utils.DeviceUtils;
import com.evmebex.chatroom.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class GameExitConfirmDialog extends BasicDialogFragment implements View.OnClickListener {
    public ConfirmListener listener = null;
    public RelativeLayout cancelLayout;
    public RelativeLayout okLayout;

    /**
     * For each tap on a bound area, exactly one of these methods is called, and it runs before the
     * dismiss.
     */
    public interface ConfirmListener {
        void onConfirm();
        void onCancel();
    }

    public static GameExitConfirmDialog newInstance(String chatRoomId) {
        GameExitConfirmDialog dialog = new GameExitConfirmDialog();
        Bundle bundle = new Bundle();
        bundle.putString("chatRoomId", chatRoomId);
        dialog.setArguments(bundle);
        return dialog;
    }

    public void setListener(ConfirmListener listener) {
        this.listener = listener;
    }

    @Override
    public String getFragmentTag() {
        return GameExitConfirmDialog.class.getSimpleName();
    }

    /**
     * Called from onStart because getDialog only returns the dialog once it has been created. The
     * window spans the full screen width, takes its height from the content and is pinned to the
     * bottom edge.
     */
    public final void initDialogStyle() {
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            window.setLayout(DeviceUtils.getScreenWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.BOTTOM);
            window.setWindowAnimations(R.style.dialogFragmentAnim);
        }
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        // With no listener set, a tap still dismisses the sheet. dismissAllowingStateLoss lets the
        // dismissal go through even after the host's state has been saved.
        if (v.getId() == R.id.g_cancle_layout) {
            if (listener != null) listener.onCancel();
            dismissAllowingStateLoss();
        } else if (v.getId() == R.id.g_ok_layout) {
            if (listener != null) listener.onConfirm();
            dismissAllowingStateLoss();
        }
        // The click is reported to the analytics auto-track helper for every view id, including
        // ids that match neither branch.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle must run in onCreate, before the dialog is built, for the no-title full-screen
        // style to apply.
        setStyle(STYLE_NO_TITLE, R.style.Dialog_FullScreen);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.game_exit_confirm_layout, container);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        initDialogStyle();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            args.getString("chatRoomId");
        }
        // These two layouts are the only views given this fragment as their click listener, so
        // they are the ids that onClick compares against.
        cancelLayout = view.findViewById(R.id.g_cancle_layout);
        cancelLayout.setOnClickListener(this);

        okLayout = view.findViewById(R.id.g_ok_layout);
        okLayout.setOnClickListener(this);
    }

    @Override
    public int getResourceId() {
        return 0;
    }
}
