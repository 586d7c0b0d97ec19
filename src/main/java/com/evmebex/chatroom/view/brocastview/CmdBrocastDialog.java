/*
 * Shows a confirmation dialog for grabbing a broadcast, built from a command object and an
 * optional tip text passed through the fragment arguments. When the view is created, the remaining
 * lock time is the command's lock end minus the server time in seconds. While that time is
 * positive, the dialog is locked and a countdown relabels the OK button on each tick, then unlocks
 * it when the countdown completes. Pressing OK reaches the grab listener and dismisses the dialog
 * only when it is unlocked, while Cancel always dismisses it. The single countdown timer is shared
 * state, and both dismissDialog and onDestroy cancel it.
 */
package com.evmebex.chatroom.view.brocastview;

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

import com.evmebex.android.cmd.CMD17104;
import com.evmebex.android.lib.base.BasicDialogFragment;
import com.evmebex.android.lib.utils.DensityUtil;
import com.evmebex.android.lib.utils.RxTimer;
import com.evmebex.android.lib.utils.StringUtils;
import com.evmebex.android.lib.utils.TimeManager;
import com.evmebex.chatroom.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class CmdBrocastDialog extends BasicDialogFragment {



    /**
     * Assigned in onViewCreated by ID lookup; each can stay null if the layout lacks that ID, so
     * every use is null-checked.
     */
    public TextView contentView,cancelView,okView;
    public CMD17104 cmd;
    public String tipMessage = "";
    /**
     * True only while the lock period runs; it is cleared by countdown completion and by
     * dismissDialog.
     */
    public boolean locked = false;
    public interface OnGrabListener{
        void onGrab();
    }
    public OnGrabListener listener = null;
    /**
     * At most one timer is live, because startCountdown cancels any previous one before creating a
     * new one.
     */
    public RxTimer countdownTimer = null;

    @SensorsDataInstrumented
    private void onOkClick(View view)  {
        // While locked, a tap on OK neither fires the listener nor closes the dialog; only the
        // analytics tracking below still runs.
        if(!locked){
            if(listener != null){
                listener.onGrab();
            }
            dismissDialog();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @SensorsDataInstrumented
    private void onCancelClick(View view)  {
        dismissDialog();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * The command and message go into the arguments under the keys that onViewCreated reads back,
     * so they are restored if the fragment is recreated.
     */
    public static CmdBrocastDialog newInstance(CMD17104 cmd ,String message){
        CmdBrocastDialog dialog = new CmdBrocastDialog();
        Bundle bundle = new Bundle();
        bundle.putParcelable("CMD17104",cmd);
        bundle.putString("tipMessage",message);
        dialog.setArguments(bundle);
        return dialog;
    }

    /**
     * Clears the lock and stops the timer before closing, and uses the state-loss-tolerant dismiss
     * so it also works after state is saved.
     */
    public final void dismissDialog(){
        locked = false;
        cancelCountdown();
        dismissAllowingStateLoss();
    }

    public void setListener(OnGrabListener listener){
        this.listener = listener;
    }

    /**
     * Any running countdown is replaced rather than stacked.
     */
    public void startCountdown(long time){
        cancelCountdown();
        countdownTimer = new RxTimer();
        countdownTimer.downtimer(time, new RxTimer.RxAction() {
            @Override
            public void complete() {
                cancelCountdown();
                locked = false;
                if(okView != null){
                    okView.setVisibility(View.VISIBLE);
                    okView.setText("抢广播");
                }
            }

            @Override
            public void next(long number) {
                // Only minutes within the hour and seconds are shown, so hours are dropped: a tick
                // value of 3725 gives 125 / 60 = 2 minutes and 5 seconds, which displays as 02:05.
                long min = number%3600/60;
                long second = number%60;
                String time = String.format("抢广播（%02d:%02d）",min,
                        second);
                if(okView != null){
                    okView.setVisibility(View.VISIBLE);
                    okView.setText(time);
                }
            }
        });
    }

    public final void cancelCountdown(){
        if(countdownTimer != null){
            countdownTimer.cancel();
            countdownTimer = null;
        }
    }

    @Override
    public int getResourceId() {
        return 0;
    }
    @Override
    public String getFragmentTag() {
        return CmdBrocastDialog.class.getSimpleName();
    }
    /**
     * Sizes the window to the full display width and 190dp in height, centred; onStart calls it
     * because by then the dialog and its window exist.
     */
    public final void initDialogStyle(){
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();

            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            window.setLayout(dm.widthPixels, DensityUtil.dip2px(190));
            window.setGravity(Gravity.CENTER);
            // With both flags off, neither back nor an outside tap closes the dialog; only the two
            // buttons do.
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.BottomDialogStyle);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.cmd_brocast_dialog_layout, container);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        cmd = null;
        cancelCountdown();
    }

    @Override
    public void onStart() {
        super.onStart();
        initDialogStyle();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Arguments are read here rather than in onCreate, right before the views that display
        // them are bound.
        Bundle args = getArguments();
        if(args != null){
            cmd = args.getParcelable("CMD17104");
            tipMessage = args.getString("tipMessage");
        }
        contentView = view.findViewById(R.id.cmd_bro_content);
        // An empty or null tip leaves the layout's own text in place.
        if(contentView != null && !StringUtils.isEmptyOrNullStr(tipMessage)){
            contentView.setText(tipMessage);
        }

        cancelView = view.findViewById(R.id.cmd_bro_cancel);
        if(cancelView != null){
            cancelView.setOnClickListener(view1 -> onCancelClick(view1));
        }
        okView = view.findViewById(R.id.cmd_bro_ok);
        if(okView != null){
            okView.setOnClickListener(view1 -> onOkClick(view1));
        }
        if(cmd != null){
            // Server time is in milliseconds, so dividing it by 1000 converts it to seconds before
            // the subtraction; a lock end of 1000030 at a server time of 1000000000 ms gives 30
            // seconds still locked.
            long actionTime = cmd.getLockEndAt()-TimeManager.getInstance().getServiceTime()/1000;
            if(actionTime > 0){
                if(contentView != null){
                    // The protection notice replaces the tip text for the duration of the lock.
                    contentView.setText("当前处于30S保护期内，暂无法进行抢广播操作");
                }
                locked = true;
                startCountdown(actionTime);
            }else {
                locked = false;
                if(okView != null){
                    okView.setText("确定");
                }
            }
        }else {
            locked = false;
            if(okView != null){
                okView.setText("确定");
            }
        }
    }
}
