/*
 * Shows a full-width dialog with a prompt text and up to five "add N minutes" buttons whose minute
 * values come from the server's BossDownTime for the current chat room. initWidgets reads the
 * prompt from the arguments, finds each button, hides it, wires press highlighting and a click
 * handler, then starts loadDownTime. The asynchronous response goes through setDownTime, which
 * stores it and lets refreshAddTimeButtons reveal only buttons with a positive value. Clicking a
 * button sends that value through requestAddTime and dismisses the dialog; the server's message or
 * error is shown as a toast. Back press and outside touches can't close it, only the cancel button
 * or a choice.
 */
package com.evmebex.chatroom.utils;

import android.app.Dialog;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.evmebex.android.boss.BossDownTime;
import com.evmebex.android.lib.base.BasicDialogFragment;
import com.evmebex.android.lib.utils.DensityUtil;
import com.evmebex.android.lib.utils.StringUtils;
import com.evmebex.android.lib.utils.ToastUtil;
import com.evmebex.chatroom.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.core.base.net.ApiRequest;
import app.core.chat.boss.BossTimeApi;
import app.core.chatroom.manager.ChatRoomManager;

import java.util.List;

/**
 * boss 超时提醒控制
 */
public class BossTimeOutDialogTip extends BasicDialogFragment {

    public TextView tvTips , tvCancel;
    public TextView tvBtn1,tvBtn2,tvBtn3,tvBtn4,tvBtn5;
    public String where;

    /**
     * Last non-null server response; until one arrives getAddTime returns 0 for every index.
     */
    public BossDownTime downTime;

    /**
     * The prompt travels in the fragment arguments rather than a field, so it is still available
     * when the fragment is recreated.
     */
    public static BossTimeOutDialogTip newInstance(String where){
        BossTimeOutDialogTip dialog = new BossTimeOutDialogTip();
        Bundle b = new Bundle();
        b.putString("where", where);
        dialog.setArguments(b);
        return dialog;
    }

    @Override
    public int getResourceId() {
        return R.layout.dialog_bosstimeout_layout;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run in onCreate, before the dialog is created, for the no-title full-screen style
        // to apply.
        setStyle(STYLE_NO_TITLE, R.style.Dialog_FullScreen);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Window sizing happens here because the dialog and its window exist by onStart.
        initDialogStyle();
    }

    @Override
    public void initWidgets() {
        super.initWidgets();
        Bundle bundle = getArguments();
        if(null != bundle){
            where = bundle.getString("where","");
        }

        tvTips = (TextView) findViewById(R.id.tvTips);
        if(null != tvTips){
            tvTips.setText(where);
        }

        tvCancel = (TextView) findViewById(R.id.tv_cancel);
        tvCancel.setOnClickListener(v -> onCancelClick(v));

        tvBtn1 = (TextView) findViewById(R.id.tv_btn1);
        if(null != tvBtn1){
            // Each button starts hidden; refreshAddTimeButtons reveals it only after data with a
            // positive value for its index arrives.
            tvBtn1.setVisibility(View.GONE);

            tvBtn1.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Press look on ACTION_DOWN, normal look on ACTION_UP; returning false lets
                    // the click listener still receive the gesture.
                    if(event.getAction() == MotionEvent.ACTION_DOWN){
                        setButtonHighlight(tvBtn1,true);
                    }else if(event.getAction() == MotionEvent.ACTION_UP){
                        setButtonHighlight(tvBtn1,false);
                    }
                    return false;
                }
            });
            tvBtn1.setOnClickListener(v1 -> onBtn1Click(v1));
        }

        tvBtn2 = (TextView) findViewById(R.id.tv_btn2);
        if(null != tvBtn2){
            tvBtn2.setVisibility(View.GONE);

            tvBtn2.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if(event.getAction() == MotionEvent.ACTION_DOWN){
                        setButtonHighlight(tvBtn2,true);
                    }else if(event.getAction() == MotionEvent.ACTION_UP){
                        setButtonHighlight(tvBtn2,false);
                    }
                    return false;
                }
            });
            tvBtn2.setOnClickListener(v1 -> onBtn2Click(v1));
        }

        tvBtn3 = (TextView) findViewById(R.id.tv_btn3);
        if(null != tvBtn3){
            tvBtn3.setVisibility(View.GONE);

            tvBtn3.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if(event.getAction() == MotionEvent.ACTION_DOWN){
                        setButtonHighlight(tvBtn3,true);
                    }else if(event.getAction() == MotionEvent.ACTION_UP){
                        setButtonHighlight(tvBtn3,false);
                    }
                    return false;
                }
            });
            tvBtn3.setOnClickListener(v1 -> onBtn3Click(v1));
        }

        tvBtn4 = (TextView) findViewById(R.id.tv_btn4);
        if(null != tvBtn4){
            tvBtn4.setVisibility(View.GONE);

            tvBtn4.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if(event.getAction() == MotionEvent.ACTION_DOWN){
                        setButtonHighlight(tvBtn4,true);
                    }else if(event.getAction() == MotionEvent.ACTION_UP){
                        setButtonHighlight(tvBtn4,false);
                    }
                    return false;
                }
            });
            tvBtn4.setOnClickListener(v1 -> onBtn4Click(v1));
        }

        tvBtn5 = (TextView) findViewById(R.id.tv_btn5);
        if(null != tvBtn5){
            tvBtn5.setVisibility(View.GONE);

            tvBtn5.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if(event.getAction() == MotionEvent.ACTION_DOWN){
                        setButtonHighlight(tvBtn5,true);
                    }else if(event.getAction() == MotionEvent.ACTION_UP){
                        setButtonHighlight(tvBtn5,false);
                    }
                    return false;
                }
            });
            tvBtn5.setOnClickListener(v1 -> onBtn5Click(v1));
        }

        // Called last so the buttons are already found when the response refreshes them.
        loadDownTime();
    }

    @SensorsDataInstrumented
    private void onCancelClick(View v) {
        dismissAllowingStateLoss();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void onBtn1Click(View v) {
        // The value is re-read at click time; if it is 0 requestAddTime sends nothing, yet the
        // dialog still closes.
        requestAddTime(getAddTime(0));
        dismissAllowingStateLoss();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void onBtn2Click(View v) {

        requestAddTime(getAddTime(1));
        dismissAllowingStateLoss();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void onBtn3Click(View v) {

        requestAddTime(getAddTime(2));
        dismissAllowingStateLoss();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void onBtn4Click(View v) {

        requestAddTime(getAddTime(3));
        dismissAllowingStateLoss();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void onBtn5Click(View v) {

        requestAddTime(getAddTime(4));
        dismissAllowingStateLoss();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void setDownTime(BossDownTime downTime) {
        // A null response is ignored, keeping the previous data and buttons.
        if(null != downTime){
            this.downTime = downTime;

            refreshAddTimeButtons();
        }
    }

    public final void refreshAddTimeButtons() {
        // Hiding everything first means a button whose value drops to 0 in a newer response
        // disappears instead of keeping stale text.
        hideAddTimeButtons();

        int time1 = getAddTime(0);
        if(time1 > 0){
            if(null != tvBtn1){
                tvBtn1.setVisibility(View.VISIBLE);
                // Example: an add list of [10, 30] shows button 1 as "增加10分钟" and button 2 as
                // "增加30分钟"; buttons 3 to 5 stay hidden.
                tvBtn1.setText("增加" + time1 + "分钟");
            }
        }

        int time2 = getAddTime(1);
        if(time2 > 0){
            if(null != tvBtn2){
                tvBtn2.setVisibility(View.VISIBLE);
                tvBtn2.setText("增加" + time2 + "分钟");
            }
        }

        int time3 = getAddTime(2);
        if(time3 > 0){
            if(null != tvBtn3){
                tvBtn3.setVisibility(View.VISIBLE);
                tvBtn3.setText("增加" + time3 + "分钟");
            }
        }

        int time4 = getAddTime(3);
        if(time4 > 0){
            if(null != tvBtn4){
                tvBtn4.setVisibility(View.VISIBLE);
                tvBtn4.setText("增加" + time4 + "分钟");
            }
        }

        int time5 = getAddTime(4);
        if(time5 > 0){
            if(null != tvBtn5){
                tvBtn5.setVisibility(View.VISIBLE);
                tvBtn5.setText("增加" + time5 + "分钟");
            }
        }
    }

    /**
     * Casts to TextView, so callers must pass one of the button TextViews; the selected and normal
     * states each pair a background drawable with a text color.
     */
    public final void setButtonHighlight(View v, boolean isHighLight) {

        if(null != v){
            if(isHighLight){
                v.setBackgroundResource(R.drawable.shape_bosstimeout_time_selected);
                ((TextView)v).setTextColor(getResources().getColor(R.color.dark_btn_text));
            }else{
                v.setBackgroundResource(R.drawable.shape_bosstimeout_time_normal);
                ((TextView)v).setTextColor(getResources().getColor(R.color.color_aaacb3));
            }
        }
    }

    public final void initDialogStyle() {

        Dialog dialog = getDialog();
        if(null != dialog){
            // Disables both back-press cancel and outside-touch cancel, leaving only the dialog's
            // own buttons to close it.
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            android.view.Window window = dialog.getWindow();
            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            // Width is the full display width in pixels; height is a fixed 300dp converted to
            // pixels.
            window.setLayout(dm.widthPixels, DensityUtil.dip2px(300));
            window.setGravity(Gravity.CENTER);
            window.setWindowAnimations(R.style.dialogFragmentAnim);
        }
    }

    @Override
    public String getFragmentTag() {
        return "BossTimeOutDialogTip";
    }

    public final void loadDownTime() {

        // Queries the room id held by ChatRoomManager; on failure the errors are only printed, so
        // the buttons stay hidden.
        BossTimeApi.getInstance().getDownTime(null, ChatRoomManager.getInstance().getRoomId(), new ApiRequest<BossDownTime>(
                null,
                (data) -> { setDownTime(data); },
                (caller) -> { caller.printStackTrace(); },
                (e) -> { e.printStackTrace(); }
        ));
    }

    public final void requestAddTime(long minutes) {

        // A zero value means no option, so no request is sent.
        if(0 == minutes) return;
        BossTimeApi.getInstance().addTime(null, ChatRoomManager.getInstance().getRoomId(), minutes, new ApiRequest<>(
                null,
                (data) -> {
                    // The success message is toasted only when non-empty; both failure callbacks
                    // toast the error message.
                    if(null != data && !StringUtils.isEmptyOrNullStr(data.getMsg())) ToastUtil.s(data.getMsg());
                },
                (caller) -> { if(null != caller) ToastUtil.s(caller.getErrorMsg()); },
                (e) -> { if(null != e) ToastUtil.s(e.getErrorMsg()); }
        ));
    }

    public final int getAddTime(int nIndex) {

        // Returns the entry at nIndex, or 0 when there is no data, no list, or the list is too
        // short; e.g. a two-item list gives 0 for index 4.
        if(null != this.downTime){

            List<Integer> addList = this.downTime.getAddTimeList();
            if(null != addList && addList.size() > nIndex){
                return addList.get(nIndex);
            }
        }

        return 0;
    }

    @Override
    public void dismiss() {
        super.dismiss();

        // Also resets and hides the buttons after the dialog is dismissed.
        hideAddTimeButtons();
    }

    public final void hideAddTimeButtons() {

        if(null != tvBtn1){
            // Resetting the highlight matters because a press without a matching ACTION_UP would
            // otherwise leave the selected look on a reused button.
            setButtonHighlight(tvBtn1,false);
            tvBtn1.setVisibility(View.GONE);
        }

        if(null != tvBtn2){
            setButtonHighlight(tvBtn2,false);
            tvBtn2.setVisibility(View.GONE);
        }

        if(null != tvBtn3){
            setButtonHighlight(tvBtn3,false);
            tvBtn3.setVisibility(View.GONE);
        }

        if(null != tvBtn4){
            setButtonHighlight(tvBtn4,false);
            tvBtn4.setVisibility(View.GONE);
        }

        if(null != tvBtn5){
            setButtonHighlight(tvBtn5,false);
            tvBtn5.setVisibility(View.GONE);
        }
    }


}
