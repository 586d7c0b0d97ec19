/*
 * Compact call view shown inside the floating window during a voice call. It mirrors the call
 * service's session status as a label and a single action button, and shows an avatar chosen by
 * callType. Construction inflates the layout, adds a click that hides the floating view, pulls the
 * current status from the VoiceCallService singleton and loads the avatar. Its CallListener
 * callbacks turn service events into a status string plus a numeric code for sessionStatus, which
 * saves the status to the service before updating the views. Button taps go through
 * adapterToEndCall, which picks pick-up, callee hang-up, caller cancel or caller hang-up; cancel
 * and hang-up results that report true stop the ringtone and mark CALL_OVER.
 */
package com.evmebex.voice.voicecallfloatwindow;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evmebex.android.lib.app.AppMaster;
import com.evmebex.android.lib.floatingview.chatroom.FloatingView;
import com.evmebex.android.lib.utils.LogUtils;
import com.evmebex.android.lib.utils.StringUtils;
import com.evmebex.android.lib.utils.TimeManager;
import com.evmebex.android.lib.utils.ValueOf;
import com.evmebex.android.voicecall.VoiceCallCMDBean;
import com.evmebex.greendao.model.UserInfoBean;
import com.evmebex.voice.R;
import com.evmebex.voice.entity.CallEmojiBean;
import com.evmebex.voice.entity.VoiceCallCardBean;
import com.evmebex.voice.entity.VoiceCallGodMoneyBean;
import com.evmebex.voice.entity.VoiceCallTopTipsBean;
import com.evmebex.voice.service.VoiceCallService;
import com.evmebex.widgets.imageview.CircleImageView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.core.user.UserSession;
import lib.core.call.floating.CallRingManager;
import lib.core.call.track.TrackEvent;
import app.common.image.loader.ImageLoader;

public class VoiceCallFloatWindowLayout extends RelativeLayout implements VoiceCallService.CallListener {
    private View layout;
    private CircleImageView civAvatar;
    private TextView textView;
    private TextView textView2;
    private ImageButton btn;
    /**
     * Role of this window: 1 selects the caller's avatar and the pick-up icon, 2 sends button taps
     * to the caller cancel/hang-up path, and it stays 0 when the view is built by any other
     * constructor.
     */
    private int callType;
    private static final int MAX = 5;
    private Handler clockHandler;
    private long timeClock;

    public VoiceCallFloatWindowLayout(Context context) {
        super(context);
        init();
    }

    /**
     * The only constructor that sets callType, and it does so before init() because init reads it
     * for the avatar choice and the initial button icon.
     */
    public VoiceCallFloatWindowLayout(Context context, int callType) {
        super(context);
        this.callType = callType;
        init();
    }

    public VoiceCallFloatWindowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public VoiceCallFloatWindowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public VoiceCallFloatWindowLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        // With attachToRoot true the inflater returns this view itself, so the click listener
        // below covers the whole window.
        layout = LayoutInflater.from(getContext()).inflate(R.layout.layout_voice_call_float_window, this, true);
        civAvatar = findViewById(R.id.civAvatar);
        textView = findViewById(R.id.text);
        textView2 = findViewById(R.id.text2);
        btn = findViewById(R.id.btn);
        layout.setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                FloatingView.get().hiddenFloatview();
                TrackEvent.onFloatWindowClicked(AppMaster.getInstance().getAppContext());
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        // The status is applied before the avatar lookup, so the label is set even when the
        // service holds no call info.
        refreshUI();
        if (VoiceCallService.getInstance() != null && VoiceCallService.getInstance().getCallInfo() != null) {
            UserInfoBean callerInfo = VoiceCallService.getInstance().getCallInfo().getCaller();
            UserInfoBean bcallerInfo = VoiceCallService.getInstance().getCallInfo().getBeCaller();
            String url = null;
            // Both parties must be present; if either is null, url stays null and the
            // default-avatar branch runs.
            if (callerInfo != null && bcallerInfo != null) {
                url = callType == 1 ?
                        callerInfo.getAvatar() :
                        bcallerInfo.getAvatar();
            }
            if (!StringUtils.isEmptyOrNullStr(url)) {
                // A URL was found, so it is loaded together with the matching user id: the caller
                // id for callType 1, the single be-caller id otherwise.
                ImageLoader.loadAvatar(url,
                        callType == 1 ?
                                VoiceCallService.getInstance().getCallInfo().getCallerUserId() :
                                VoiceCallService.getInstance().getCallInfo().getBeCallerUserId4Single())
                        .into(civAvatar);
            } else {
                // No URL: a placeholder avatar keyed by the same user id, with the current server
                // time passed as a string.
                ImageLoader.loadDefaultAvatar(callType == 1 ?
                        VoiceCallService.getInstance().getCallInfo().getCallerUserId() :
                        VoiceCallService.getInstance().getCallInfo().getBeCallerUserId4Single(),
                        ValueOf.toString(TimeManager.getInstance().getServiceTime())).into(civAvatar);
            }
        }
    }

    /**
     * A missing service singleton counts as no call in progress.
     */
    private boolean isHaveACall() {
        return VoiceCallService.getInstance() != null ? VoiceCallService.getInstance().hasCall() : false;
    }

    /**
     * 加入频道
     */
    private void joinChannel() {
        if (VoiceCallService.getInstance() != null && VoiceCallService.getInstance().getCallInfo() != null) {
            // The join result arrives asynchronously through this callback and is handled in
            // onJoinChannelResult.
            VoiceCallService.getInstance().joinChannel(callType, res -> {
                onJoinChannelResult(res);
            });
        }
    }

    private void onJoinChannelResult(Object res) {
        // The callback value is cast to boolean; only a false result changes the view, ending it
        // with CALL_OVER, and a true result does nothing here.
        if (!(boolean) res) {
            sessionStatus(8, "CALL_OVER");
        }
    }

    @Override
    public void onJoinChannelSuccess(String channel, int uid, int elapsed) {

    }

    /**
     * 接听
     */
    private void pickUp() {
        // The ringtone stops first, whether or not the join later succeeds.
        CallRingManager.getInstance().stop();
        joinChannel();
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    /**
     * 刷新UI
     */
    public void refreshUI() {
        // Replays the status string stored in the service through the one-argument overload, so
        // the code passed on is -99; nothing happens without the service.
        if (VoiceCallService.getInstance() != null) {
            sessionStatus(VoiceCallService.getInstance().getSessionStatus());
        }
    }

    public void onConnectionInterrupted() {
        sessionStatus(2, "CALL_OVER");
    }

    @Override
    public void onUserOffline(int uid, int reason) {
        String uidStr = String.valueOf(uid);
        if (VoiceCallService.getInstance() != null && VoiceCallService.getInstance().getCallInfo() != null) {
            // Only the be-caller going offline ends the call: the int uid is compared as a decimal
            // string with the stored id, and any other user is ignored.
            if (uidStr.equals(VoiceCallService.getInstance().getCallInfo().getBeCallerUserId4Single())) {
                sessionStatus(7, "CALL_OVER");
            }
        }
    }

    @Override
    public void onConnectionBanned() {
        sessionStatus(15, "CALL_OVER");
    }

    public void onUserLeaveChannel(int uid, int reason) {

    }

    @Override
    public void onInviteReceivedByInvitee() {
    }

    /**
     * 主叫邀请失败
     */
    public void onInviteFailed(String channelID, String account, String extra, int errorCode, String requestId) {
        LogUtils.d(account + " 呼叫失败");
        sessionStatus(1, "CALL_OVER");
    }

    @Override
    public void onInviteAcceptedByInviter(String channelName, String account, String uid) {
        // Only the caller side moves to ON_THE_PHONE here; the callee side does so in
        // onInviteeNotifiedInviterAccepted, which checks isBeCaller instead.
        if (VoiceCallService.getInstance() != null &&
                VoiceCallService.getInstance().isCaller(UserSession.getUserId())) {
            sessionStatus(5, "ON_THE_PHONE");
        }
    }

    @Override
    public void onInviteRefusedByInviter(String channelID, String account, int uid) {
        sessionStatus(4, "CALL_OVER");
    }

    @Override
    public void onInviteCancelByInvitee(String channelID, String account) {
        sessionStatus(14, "CALL_OVER");
    }

    /**
     * 呼叫超时
     */
    @Override
    public void onInviteTimeOut(String channelID, String account) {
        sessionStatus(15, "CALL_OVER");
    }

    @Override
    public void onInviteEndByInviter(String channelID, String account) {
        sessionStatus(10, "CALL_OVER");
    }

    @Override
    public void onInviteEndByInvitee(String channelID, String account, String uid) {
        sessionStatus(12, "CALL_OVER");
    }

    @Override
    public void onInviteEndByServer(VoiceCallCMDBean cmdBean) {
        sessionStatus(17, "CALL_OVER");
    }

    @Override
    public void onInviteeNotifiedInviterAccepted() {
        if (VoiceCallService.getInstance() != null &&
                VoiceCallService.getInstance().isBeCaller(UserSession.getUserId())) {
            sessionStatus("ON_THE_PHONE");
        }
    }

    @Override
    public void onFirstRemoteVideoDecoded(int uid, int width, int height, int elapsed) {

    }

    @Override
    public void onUserMuteVideo(int uid, boolean muted) {

    }

    /**
     * 设置状态
     *
     * @param status
     */
    private void sessionStatus(String status) {
        sessionStatus(-99, status);
    }

    /**
     * 保存状态并按状态更新按钮和文字
     *
     * @param type
     * @param status
     */
    private void sessionStatus(int type, String status) {
        // The status is saved to the service first so that later refreshUI calls replay it; the
        // view updates below run even when the service is absent.
        if (VoiceCallService.getInstance() != null) {
            VoiceCallService.getInstance().setSessionStatus(status);
        }
        // An empty label gets the waiting text, so statuses that reach the default branch, such as
        // CALL_OVER, still leave text on screen.
        if (StringUtils.isEmptyOrNullStr(textView.getText().toString())) {
            textView.setText(R.string.voice_call_wait_connected);
        }
        // A null status would throw NullPointerException in this string switch; only CALLING and
        // ON_THE_PHONE change the views, and any other value leaves them as they are.
        switch (status) {
            case "CALLING":
                //拨出电话
                textView.setVisibility(View.VISIBLE);
                textView.setText(R.string.voice_call_wait_connected);
                // callType 1 shows the pick-up icon and any other value shows hang-up;
                // setOnClickListener replaces the earlier listener, so repeated status updates
                // don't stack handlers.
                btn.setImageResource(callType == 1 ? R.drawable.voice_call_ic_pick_up_small :
                        R.drawable.voice_call_ic_hung_up_small);
                btn.setOnClickListener((v) -> {
                    onPickUpClick(v);
                });
                btn.setVisibility(View.GONE);
                textView2.setVisibility(View.GONE);
                textView2.setText(
                        callType == 1 ? R.string.voice_call_pick_up :
                                R.string.voice_call_cancel);
                break;
            case "ON_THE_PHONE":
                btn.setImageResource(R.drawable.voice_call_ic_hung_up_small);
                btn.setOnClickListener((v) -> {
                    // Both states send taps through adapterToEndCall; the two handlers differ only
                    // in their log text.
                    onHangUpClick(v);
                });
                btn.setVisibility(GONE);
                textView2.setVisibility(GONE);
                break;
            default:
                break;
        }
        // Schedules a redraw and may be called from a non-UI thread, such as an async result
        // callback.
        postInvalidate();
    }

    /**
     * Returns the same TextView that sessionStatus writes status text into; VoiceFloatingView
     * passes it to CallClockManager.setClockText.
     */
    public TextView getTvClock() {
        return textView;
    }

    @SensorsDataInstrumented
    private void onHangUpClick(View v) {
        LogUtils.d("挂断");
        adapterToEndCall();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void onPickUpClick(View v) {
        LogUtils.d(callType == 1 ? "接听" : "挂断");
        adapterToEndCall();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * callType 2 always goes to callerHungUp; any other value picks up when no call exists and
     * hangs up as the callee when one does. Example: callType 1 with hasCall false leads to
     * pickUp, which stops the ring and calls joinChannel(1).
     */
    private void adapterToEndCall() {
        if (callType != 2) {
            if (!isHaveACall()) {
                pickUp();
            } else {
                beCallerHungUp();
            }
        } else {
            callerHungUp();
        }
    }

    private void callerHungUp() {
        // Without a live call the caller cancels the pending invite; with one it hangs up the
        // call.
        if (!isHaveACall()) {
            VoiceCallService.getInstance().callerCancel(res -> {
                onCallerCancelResult(res);
            });
        } else {
            VoiceCallService.getInstance().callerHangUp(res -> {
                onCallerHangUpResult(res);
            });
        }
    }

    private void onCallerHangUpResult(Object res) {
        // Only a true result stops the ringtone and ends the view with code 10; false leaves the
        // current status untouched.
        if ((boolean) res) {
            CallRingManager.getInstance().stop();
            sessionStatus(10, "CALL_OVER");
        }
    }

    private void beCallerHungUp() {
        VoiceCallService.getInstance().beCallerHangUp(res -> {
            onBeCallerHangUpResult(res);
        });
    }

    /**
     * 主叫已经取消
     */
    private void onCallerCancelResult(Object res) {
        // The same pattern as the hang-up result, but with code 14 for a cancelled invite.
        if ((boolean) res) {
            CallRingManager.getInstance().stop();
            sessionStatus(14, "CALL_OVER");
        }
    }

    /**
     * 被呼叫端挂断
     */
    private void onBeCallerHangUpResult(Object res) {
        // True stops the ringtone and ends the view with code 12; false changes nothing.
        if ((boolean)res) {
            CallRingManager.getInstance().stop();
            sessionStatus(12, "CALL_OVER");
        }
    }

    @Override
    public void onCallEmoji(CallEmojiBean bean) {

    }

    @Override
    public void onGodMoneyPush(VoiceCallGodMoneyBean bean) {

    }

    @Override
    public void onCardPush(VoiceCallCardBean bean) {

    }

    @Override
    public void onTipsPush(VoiceCallTopTipsBean bean) {

    }
}
