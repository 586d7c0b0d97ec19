/*
 * Runs the screen for a one-to-one voice call. It reads all call data from the session of the
 * VoiceCallService singleton and draws it through updateCallUi for the states PRE_CALL, CALLING,
 * ON_THE_PHONE and CALL_OVER. onCreate, onResume and onNewIntent all lead to restoreCallState,
 * which works out callRole and redraws the status stored in the service. Service callbacks turn
 * each call event into either a state change or a CALL_OVER reason code. User actions go back to
 * the service: pick-up joins the RTC channel, hang-up cancels or ends the call depending on role
 * and connection, and mute and speaker act on the service's RtcEngine. The screen closes itself
 * through finishDelayed, which finishes three seconds later.
 */
package com.evmebex.voice.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.PowerManager;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.evmebex.android.lib.broadcast.BroadcastCenter;
import com.evmebex.android.lib.framework.Callback;
import com.evmebex.android.lib.intent.BundleData;
import com.evmebex.android.lib.mmkv.SPHelper;
import com.evmebex.android.lib.retrofit.ApiException;
import com.evmebex.android.lib.utils.DensityUtil;
import com.evmebex.android.lib.utils.DoubleClickCheck;
import com.evmebex.android.lib.utils.ImmersiveModeUtils;
import com.evmebex.android.lib.utils.LogUtils;
import com.evmebex.android.lib.utils.ResUtil;
import com.evmebex.android.lib.utils.StringUtils;
import com.evmebex.android.lib.utils.ToastUtil;
import com.evmebex.android.lib.utils.UIHandler;
import com.evmebex.android.voicecall.VoiceCallCMDBean;
import com.evmebex.base.activity.BaseMvpActivity;
import com.evmebex.broadcast.CommonBroadcast;
import com.evmebex.dialog.CommonDialog;
import com.evmebex.greendao.model.UserInfoBean;
import com.evmebex.voice.R;
import com.evmebex.voice.entity.CallBean;
import com.evmebex.voice.entity.CallEmojiBean;
import com.evmebex.voice.entity.VoiceCallCardBean;
import com.evmebex.voice.entity.VoiceCallGodMoneyBean;
import com.evmebex.voice.entity.VoiceCallTopTipsBean;
import com.evmebex.voice.service.VoiceCallService;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import io.agora.rtc.RtcEngine;

import app.core.user.UserSession;
import app.core.net.observer.LoadingObserver;
import app.common.chatroom.ChatRoomManager;
import app.common.image.loader.ImageLoader;
import app.common.image.loader.ImageRequest;
import app.core.image.loader.ImageRequestBuilder;
import app.core.permission.PermissionCallback;
import app.core.permission.PermissionHelper;
import app.common.voice.anim.CallAnimator;
import app.common.voice.api.VoiceCallApi;
import app.common.voice.contract.CallingPresenter;
import app.common.voice.contract.CallingView;
import app.common.voice.manager.CallClock;
import app.common.voice.manager.CallRingtone;
import app.common.voice.manager.FloatWindowHelper;
import app.common.voice.presenter.CallingPresenterImpl;
import app.common.voice.util.CallTipsText;
import app.common.voice.widget.TipsPopupWindow;
import core.app.voice.call.VoiceCallDataHolder;

/**
 * This class is both the MVP view and the service's CallListener. onCreate attaches it through
 * VoiceCallDataHolder.setCallView and VoiceCallService.setListener, and onDestroy detaches it from
 * both.
 */
public class Calling4FreeActivity extends BaseMvpActivity<CallingView, CallingPresenter> implements CallingView, VoiceCallService.CallListener {
    public TextView titleView;
    public View pickupLayout;
    public ImageView avatarBackground;
    public ImageView avatarView;
    public TextView clockView;
    public TextView onThePhoneTipsView;
    public ImageButton muteButton;
    public ImageButton speakerButton;
    public View onThePhoneLayout;
    public View hangupView;
    public ImageView pickUpIcon;
    public TextView callDescView;
    public View headerLayout;
    public View collapseButton;
    public View incomingHangupView;
    public View pickUpButton;
    /**
     * initData copies this and callerUserId from the service session. onUserOffline compares RTC
     * uids against them as decimal strings.
     */
    public String beCallerUserId;
    public String callerUserId;
    public TipsPopupWindow popupWindow;
    /**
     * Copied from the session. "MATCH" sessions skip the ringing layouts and let a callee join
     * without tapping, while checkCallSession acts only on "NORMAL".
     */
    public String sessionType;
    /**
     * Profiles of both parties. updateCallUi draws the other party's name and avatar from one of
     * these, chosen by callRole.
     */
    public UserInfoBean callerInfo;
    public UserInfoBean beCallerInfo;
    public CommonDialog endCallDialog;
    public CommonDialog chatRoomDialog;
    public CommonDialog minTipsDialog;
    // 1: the current user is the callee, 2: the current user is the caller
    public int callRole;
    /**
     * True from onResume until onStop. showEndCallDialog does nothing while it is false.
     */
    public boolean showing;
    public PowerManager powerManager;

    /**
     * A proximity screen-off lock. initWakeLock acquires it and destory releases it.
     */
    public PowerManager.WakeLock wakeLock;
    /**
     * These static helpers let the anonymous PermissionCallback in checkRecordPermission reach
     * this instance's role and call handlers.
     */
    public static int getCallRole(Calling4FreeActivity activity) {
        return activity.callRole;
    }


    public static void hangUpFromActivity(Calling4FreeActivity activity) {
        activity.hangUpCall();
    }

    public static void cancelFromActivity(Calling4FreeActivity activity) {
        activity.cancelCall();
    }

    public static void finishDelayedFromActivity(Calling4FreeActivity activity) {
        activity.finishDelayed();
    }

    /**
     * Reads the live speakerphone flag from the engine instead of keeping a local copy, so the
     * icon matches whatever was last set. With no engine, the icon is left as it is.
     */
    public final void updateSpeakerIcon() {
        RtcEngine rtcEngine = VoiceCallService.getInstance().getRtcEngine();
        if (rtcEngine == null) return;
        if (rtcEngine.isSpeakerphoneEnabled()) {
            speakerButton.setImageResource(R.drawable.voicecall_ic_speaker_checked);
        } else {
            speakerButton.setImageResource(R.drawable.selector_ic_speaker);
        }
    }

    /**
     * The mute flag lives in the service, and updateCallUi calls this on every render. A recreated
     * screen therefore shows the current mute state.
     */
    public final void updateMuteIcon() {
        if (VoiceCallService.getInstance() != null && VoiceCallService.getInstance().isMuted()) {
            muteButton.setImageResource(R.drawable.voicecall_ic_mute_checked);
        } else {
            muteButton.setImageResource(R.drawable.selector_ic_mute);
        }
    }

    /**
     * Changes the engine and the icon together. With no engine it returns before touching the
     * icon, so the two never disagree.
     */
    public final void setSpeakerphone(boolean enable) {
        RtcEngine rtcEngine = VoiceCallService.getInstance().getRtcEngine();
        if (rtcEngine == null) return;
        rtcEngine.setEnableSpeakerphone(enable);
        if (enable) {
            speakerButton.setImageResource(R.drawable.voicecall_ic_speaker_checked);
        } else {
            speakerButton.setImageResource(R.drawable.selector_ic_speaker);
        }
    }

    @Override
    public CallingPresenter createPresenter() {
        return new CallingPresenterImpl();
    }


    /**
     * If the current user is in the chat room, a dialog asks first, and its confirm button leaves
     * the room and joins. Otherwise the call is joined directly.
     */
    public void onPickUpClick() {
        boolean isInRc = ChatRoomManager.getInstance().getCurrentRoom().isUserInRoom(UserSession.getUserId());
        if (isInRc) {
            showChatRoomDialog();
        } else {
            joinCallWithoutChatRoom();
        }
    }

    /**
     * The server message is shown only when the error has a nonzero code and a nonempty message.
     * The call is torn down and the screen closed in every case, including a null exception.
     */
    private void onCallFetchError(ApiException e) {
        if (isFinishing()) return;
        if (e != null && e.getErrorCode() != 0 && !StringUtils.isEmptyOrNullStr(e.getErrorMsg())) {
            ToastUtil.show(e.getErrorMsg());
            stopCallAndFinish();
            return;
        }
        stopCallAndFinish();
    }

    /**
     * Destroys the call in the service, when there is one, before the delayed finish. The screen
     * therefore closes with no call left running.
     */
    public final void stopCallAndFinish() {
        if (null != VoiceCallService.getInstance())
            VoiceCallService.getInstance().destroyCall();

        finishDelayed();
    }

    /**
     * Each call posts its own finish 3000 ms later on the UI handler. Several CALL_OVER reasons
     * and the end-call broadcast call this, so the last tip stays visible until the screen closes.
     */
    public final void finishDelayed() {
        UIHandler.get().postDelayed(this::finish, 3000);
    }

    /**
     * Runs on every onResume and handles only NORMAL sessions. With no channel yet, it asks the
     * API to create a call to the callee and hands the result to the service. With a channel, it
     * reloads data, redraws and asks for the microphone permission.
     */
    public final void checkCallSession() {
        if (null != VoiceCallService.getInstance() && null != VoiceCallService.getInstance().getSession()) {
            if (!"NORMAL".equals(VoiceCallService.getInstance().getSession().getSessionType()))
                return;

            if (StringUtils.isEmptyOrNullStr(VoiceCallService.getInstance().getSession().getChannel())) {
                VoiceCallApi.getInstance().createCall(this, VoiceCallService.getInstance().getSession().getBeCallerUserId4Single(), 0,
                        new LoadingObserver<CallBean>(null, this::forwardCallBean, e -> onCallFetchError(e)));
            } else {
                checkRecordPermission();
            }
        }

    }

    /**
     * Skipped if the activity is already finishing, so a late API reply does not start a call
     * behind a closed screen.
     */
    private void forwardCallBean(CallBean data) {
        if (isFinishing()) return;
        if (null != VoiceCallService.getInstance()) {
            VoiceCallService.getInstance().startOutgoingCall(data);
        } else {
            LogUtils.d("not ready");
        }
    }

    /**
     * Fields and UI are refreshed before asking, so callRole is current when the callback picks
     * its action. If the permission is denied, a toast is shown and the call ends: the caller
     * (callRole 2) cancels, and any other role hangs up.
     */
    public final void checkRecordPermission() {
        initData();
        restoreCallState();

        PermissionHelper.requestRecordAudio(this, new PermissionCallback() {
            @Override
            public void onPermissionGranted(boolean b) {
                if (!b) {
                    ToastUtil.show(R.string.voice_call_permission_record);
                    if (callRole != 2) {
                        hangUpFromActivity(Calling4FreeActivity.this);
                    } else {
                        cancelFromActivity(Calling4FreeActivity.this);
                    }
                }
            }
        });

    }

    /**
     * The proximity lock turns the screen off when the phone is held near the face. It is acquired
     * with no timeout, so it stays held until destory releases it.
     */
    public final void initWakeLock() {
        powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        wakeLock = powerManager.newWakeLock(PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK, "evmebex:voicecall");
        wakeLock.acquire();
        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
    }

    /**
     * Delegates to the service's isHaveACall and returns false when there is no service.
     * cancelCall and onHangupClick use it to choose between cancelling and ending.
     */
    public final boolean isCallConnected() {
        if (VoiceCallService.getInstance() != null) {
            return VoiceCallService.getInstance().isHaveACall();
        }
        return false;
    }

    /**
     * onViewClick sends every click here. Both hang-up ids still work with no engine, so a call
     * can always be left.
     */
    private void onViewClickStub(View v) {
        // Every button here except hang-up is ignored while the service has no RTC engine.
        RtcEngine rtcEngine = VoiceCallService.getInstance() != null ? VoiceCallService.getInstance().getRtcEngine() : null;
        if (rtcEngine == null && v.getId() != R.id.call_in_hangup && v.getId() != R.id.call_button_hangup) return;
        if (v.getId() == R.id.call_in_hangup) {
            hangUpCall();
        } else if (v.getId() == R.id.btnPickUp) {
            onPickUpClick();
        } else if (v.getId() == R.id.call_button_hangup) {
            onHangupClick();
        } else if (v.getId() == R.id.ibMute) {
            // Toggles mute. It reads the service's current flag, sets the local stream to the
            // opposite and stores that value. Example: when unmuted, enable is false, so the
            // stream is muted, the flag becomes true and the checked icon is shown.
            if (rtcEngine != null) {
                boolean enable = VoiceCallService.getInstance() != null && VoiceCallService.getInstance().isMuted();
                rtcEngine.muteLocalAudioStream(!enable);
                VoiceCallService.getInstance().setMuted(!enable);
                if (!enable) {
                    muteButton.setImageResource(R.drawable.voicecall_ic_mute_checked);
                } else {
                    muteButton.setImageResource(R.drawable.selector_ic_mute);
                }
            }
        } else if (v.getId() == R.id.ibSpeaker) {
            // rtcEngine cannot be null here, because the early return lets a null engine through
            // only for the two hang-up ids.
            setSpeakerphone(!rtcEngine.isSpeakerphoneEnabled());
        }
    }

    /**
     * Fast repeated taps are dropped by DoubleClickCheck, and the callback never fires for them.
     * Otherwise the service joins with the current callRole and reports a Boolean to the callback.
     */
    public final void joinChannel(Callback callback) {
        if (DoubleClickCheck.isFastDoubleClick()) {
            LogUtils.e("Calling4FreeActivity------------->joinChannel");
            return;
        }

        if (VoiceCallService.getInstance() != null) {
            VoiceCallService.getInstance().joinChannel(callRole, callback);
        }
    }

    /**
     * The callee's join result after pick-up. The ringtone stops either way. Failure ends the call
     * with reason 8. Success swaps the pick-up controls for the in-call controls and keeps the
     * incoming hang-up button.
     */
    private void onJoinChannelResult(Object result) {
        if (!(Boolean) result) {
            CallRingtone.getInstance().stop();
            updateCallState(8, "CALL_OVER");
        } else {
            CallRingtone.getInstance().stop();
            onThePhoneLayout.setVisibility(View.VISIBLE);
            incomingHangupView.setVisibility(View.VISIBLE);
            hangupView.setVisibility(View.GONE);

            pickupLayout.setVisibility(View.GONE);
        }
    }

    /**
     * The caller's join result in the CALLING branch. Success plays the ringback while waiting.
     * Failure ends the call with reason 8, which shows the join-failed text because the caller is
     * the current user.
     */
    private void onCallingJoinResult(Object result) {
        if (!(Boolean) result) {
            updateCallState(8, "CALL_OVER");
        } else {
            CallRingtone.getInstance().playRingback();
        }
    }

    /**
     * Collapse behaves exactly like the back button: it goes through the minimise-tips dialog and
     * then leaves the screen.
     */
    @SensorsDataInstrumented
    private void onCollapseClick(View v) {
        handleBackPress();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Leaves the screen while the call goes on in a floating window. The speaker is forced on
     * first. super.onBackPressed is called directly because this class's onBackPressed would lead
     * back to the tips dialog.
     */
    public final void exitCallWithTip() {
        setSpeakerphone(true);

        FloatWindowHelper.show(callRole);

        super.onBackPressed();
    }

    /**
     * Draws the connected-call layout. It stops any ringtone or ringback, turns call audio on,
     * shows the clock and tips, and hides both pick-up and the incoming hang-up. It re-enables
     * mute and speaker, which the CALLING and PRE_CALL layouts disable.
     */
    public final void showOnThePhoneUi() {
        updateSpeakerIcon();


        CallRingtone.getInstance().stop();

        setCallAudioEnabled(true);
        avatarBackground.setVisibility(View.VISIBLE);
        avatarView.setVisibility(View.VISIBLE);
        headerLayout.setVisibility(View.VISIBLE);

        onThePhoneTipsView.setVisibility(View.VISIBLE);
        clockView.setVisibility(View.VISIBLE);
        titleView.setVisibility(View.VISIBLE);
        callDescView.setVisibility(View.GONE);
        onThePhoneLayout.setVisibility(View.VISIBLE);
        hangupView.setVisibility(View.VISIBLE);
        pickupLayout.setVisibility(View.GONE);
        incomingHangupView.setVisibility(View.GONE);
        muteButton.setEnabled(true);
        speakerButton.setEnabled(true);

        CallAnimator.stopAvatarAnimation();
        CallAnimator.stopPickUpAnimation();

        onIdleStub();
    }

    /**
     * Draws with no reason message. Only reason 4 under CALL_OVER reads that message.
     */
    public final void updateCallState(int reason, String state) {
        updateCallUi(reason, state, null);
    }


    /**
     * -99 is not one of the reason cases. With CALL_OVER it falls to the default branch and shows
     * the generic call-ended tip; for any other state the reason is ignored.
     */
    public final void updateStateOnly(String state) {
        updateCallState(-99, state);
    }

    /**
     * Without a service session there is nothing to show, so the screen closes. callRole is 1 when
     * the current user is the callee and 2 otherwise, and then the stored status is redrawn. For
     * MATCH sessions, the connected layout is shown unless the call is over, and a callee still in
     * CALLING joins at once with no pick-up tap.
     */
    public final void restoreCallState() {
        if (null == VoiceCallService.getInstance() || null == VoiceCallService.getInstance().getSession()) {
            this.finish();
            return;
        }
        callRole = UserSession.isSelf(beCallerUserId) ? 1 : 2;
        updateStateOnly(VoiceCallService.getInstance().getSessionStatus());
        if ("MATCH".equals(sessionType) && !VoiceCallService.getInstance().getSessionStatus().equals("CALL_OVER")) {
            showOnThePhoneUi();
        }
        if ("MATCH".equals(sessionType) && VoiceCallService.getInstance().getSessionStatus().equals("CALLING") && UserSession.isSelf(beCallerUserId)) {
            joinCallWithoutChatRoom();
        }
    }

    /**
     * Used by the incoming hang-up button and by a permission denial when the role is not 2. It
     * goes through the service's cancel, and success ends the call with reason 3, which shows the
     * refusal tip and closes. With no service, it only marks the state as over.
     */
    public final void hangUpCall() {
        if (VoiceCallService.getInstance() == null) {
            updateStateOnly("CALL_OVER");
            return;
        }
        VoiceCallService.getInstance().cancelCall(this::onHangupResult);
    }

    private void onHangupResult(Object result) {
        if ((Boolean) result) {
            updateCallState(3, "CALL_OVER");
        }
    }

    /**
     * Before the call connects, the invite is cancelled (reason 13, which closes after the tip).
     * Once connected, the call is ended (reason 11, which shows the tip only). A false result
     * leaves the UI unchanged.
     */
    public final void cancelCall() {
        if (VoiceCallService.getInstance() == null) {
            updateStateOnly("CALL_OVER");
            return;
        }
        if (!isCallConnected()) {
            VoiceCallService.getInstance().cancelCall(this::onCancelResult);
        } else {
            VoiceCallService.getInstance().endCall(this::onEndResult);
        }
    }

    private void onCancelResult(Object result) {
        if ((Boolean) result) {
            updateCallState(13, "CALL_OVER");
        }
    }

    private void onEndResult(Object result) {
        if ((Boolean) result) {
            updateCallState(11, "CALL_OVER");
        }
    }

    /**
     * A connected call asks for confirmation first, and the dialog appears only while the screen
     * is showing. Otherwise the call ends at once.
     */
    public final void onHangupClick() {
        if (null == VoiceCallService.getInstance()) {
            endCall();
            return;
        }

        if (isCallConnected()) {
            showEndCallDialog();
        } else {
            endCall();
        }
    }

    /**
     * Ends the call from the callee's side, and success draws reason 9. It does not check the
     * service itself, so it is reached through endCall, which does.
     */
    public final void listenEndCall() {
        VoiceCallService.getInstance().endCall(this::onServiceEndCall);
    }

    private void onServiceEndCall(Object res) {
        if ((Boolean) res) {
            updateCallState(9, "CALL_OVER");
        }
    }

    /**
     * Chooses by role. The caller (2) goes through cancelCall, which itself chooses between cancel
     * and end; any other role ends through listenEndCall.
     */
    public final void endCall() {
        if (VoiceCallService.getInstance() == null) {
            updateStateOnly("CALL_OVER");
            return;
        }
        if (callRole == 2) {
            cancelCall();
        } else {
            listenEndCall();
        }
    }

    /**
     * Registered for ACTION_VOICE_CALL_END in onCreate and unregistered in destory. Both branches
     * schedule the delayed finish, so the extra does not change the outcome.
     */
    public CommonBroadcast callEndReceiver = new CommonBroadcast() {
        @Override
        public void onReceive(Context context, Intent intent) {
            super.onReceive(context, intent);
            String action = intent.getAction();

            switch (action) {
                case "ACTION_VOICE_CALL_END":
                    if (intent.getExtras() != null && intent.hasExtra("ACTION_VOICE_CALL_END")) {
                        BundleData bundleData = intent.getParcelableExtra("ACTION_VOICE_CALL_END");
                        finishDelayed();
                    } else {
                        finishDelayed();
                    }
                    break;
            }

        }
    };

    /**
     * Forwards to the service and does nothing when there is none. showOnThePhoneUi turns audio on
     * here when the call connects.
     */
    public final void setCallAudioEnabled(boolean enable) {
        if (VoiceCallService.getInstance() != null) {
            VoiceCallService.getInstance().setAudioEnabled(enable);
        }
    }

    public void showChatRoomDialog() {
        if (chatRoomDialog == null || chatRoomDialog.isShowing()) {
            CommonDialog.Builder builder = new CommonDialog.Builder(this);
            builder.setCancelable(true);
            builder.setTitle(getString(R.string.a_0112));
            builder.setContent(getString(R.string.chat_room_tips_you_will_leave_chatroom_before_voice_call));
            builder.setNegativeButton(getString(R.string.a_0160), this::dismissChatRoomDialog);
            // Confirming leaves the current chat room and then joins the call.
            builder.setPositiveButton(getString(R.string.voice_call_yes), this::confirmLeaveChatRoom);
            chatRoomDialog = builder.show();
        } else {
            chatRoomDialog.show();
        }
    }

    @SensorsDataInstrumented
    private void dismissChatRoomDialog(View v) {
        if (null != chatRoomDialog) {
            chatRoomDialog.dismiss();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void confirmLeaveChatRoom(View v) {
        if (null != ChatRoomManager.getInstance().getCurrentRoom()) {
            ChatRoomManager.getInstance().getCurrentRoom().destory();
        }
        joinCallWithoutChatRoom();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Leaves any current chat room, then turns the speakerphone off so an answered call starts on
     * the earpiece. The CALLING branch had turned it on for ringing. It then joins with
     * onJoinChannelResult.
     */
    public final void joinCallWithoutChatRoom() {
        if (null != ChatRoomManager.getInstance().getCurrentRoom())
            ChatRoomManager.getInstance().getCurrentRoom().destory();

        // getInstance is used without a null check here. Both callers reach this only after a user
        // action on a live call screen.
        if (VoiceCallService.getInstance().getRtcEngine() != null) {
            VoiceCallService.getInstance().getRtcEngine().setEnableSpeakerphone(false);
        }
        joinChannel(this::onJoinChannelResult);
    }

    /**
     * The dialog is built once and reused, and is shown again only if it is not already visible.
     * Its positive button ends the call; its negative button only dismisses it.
     */
    public final void showEndCallDialog() {
        if (!showing) return;
        if (endCallDialog == null) {
            CommonDialog.Builder builder = new CommonDialog.Builder(this);
            builder.setCancelable(true);
            builder.setTitle(ResUtil.getString(R.string.a_0112));
            builder.setContent(ResUtil.getString(R.string.voice_call_end_call_confirm_content));
            builder.setPositiveButton(ResUtil.getString(R.string.voice_call_end_call_confirm_0), this::onEndCallConfirm);
            builder.setNegativeButton(ResUtil.getString(R.string.voice_call_end_call_confirm_1), this::dismissEndCallDialog);
            endCallDialog = builder.show();
        } else if (!endCallDialog.isShowing()) {
            endCallDialog.show();
        }
    }

    @SensorsDataInstrumented
    private void dismissEndCallDialog(View v) {
        if (null != endCallDialog) {
            endCallDialog.dismiss();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void onEndCallConfirm(View v) {
        endCall();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * The preference records that the tip was confirmed once. After that, back and collapse go
     * straight to the floating window with no dialog.
     */
    public final void showMinTipsDialog() {
        boolean decor = SPHelper.readBoolean("voice_call_has_min_tips", false);
        if (decor) {
            exitCallWithTip();
            return;
        }
        if (minTipsDialog == null || minTipsDialog.isShowing()) {
            CommonDialog.Builder builder = new CommonDialog.Builder(this);
            builder.setCancelable(true);
            builder.setTitle(ResUtil.getString(R.string.a_0112));
            builder.setContent(ResUtil.getString(R.string.voice_call_min_tips));
            builder.setNeutralButton(ResUtil.getString(R.string.a_1778), this::onMinTipsConfirm);
            minTipsDialog = builder.show();
        } else {
            minTipsDialog.show();
        }
    }

    @SensorsDataInstrumented
    private void onMinTipsConfirm(View v) {
        if (null != minTipsDialog) {
            minTipsDialog.dismiss();
        }
        // Written before leaving, so the next back press skips the dialog.
        SPHelper.write("voice_call_has_min_tips", true);
        exitCallWithTip();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * The body is empty. showOnThePhoneUi calls it as its last step.
     */
    public final void onIdleStub() {
    }

    /**
     * Back and collapse both come through here.
     */
    public final void handleBackPress() {
        showMinTipsDialog();
    }

    /**
     * Renders the whole call screen for one state. It writes the state into the service first, if any, so
     * later reads of getCallState() see it. The header always shows the other party: the caller
     * when callRole is 1, otherwise the callee. The reason code only matters under "CALL_OVER".
     */
    public final void updateCallUi(final int reason, final String state, String reasonMsg) {
        if (VoiceCallService.getInstance() != null) VoiceCallService.getInstance().setSessionStatus(state);
        if (callRole == 1) {
            if (callerInfo != null) {
                titleView.setText(callerInfo.getUsername() != null ? callerInfo.getUsername() : "");
                // The avatar request is tagged with that user's id and drawn as a circle with a
                // 2dp light border. Both role branches build the same request.
                ImageRequest request = ImageLoader.load(callerInfo.getAvatar());
                request.tag(callerUserId);
                request.applyDefaults();
                ImageRequestBuilder builder = request.circle();
                builder.borderColor(0xFFF2F2F2);
                builder.borderWidth(DensityUtil.dip2px(2));
                builder.build().into(avatarView);
            }
        } else {
            if (beCallerInfo != null) {
                titleView.setText(beCallerInfo.getUsername() != null ? beCallerInfo.getUsername() : "");
                ImageRequest request = ImageLoader.load(beCallerInfo.getAvatar());
                request.tag(beCallerUserId);
                request.applyDefaults();
                ImageRequestBuilder builder = request.circle();
                builder.borderColor(0xFFF2F2F2);
                builder.borderWidth(DensityUtil.dip2px(2));
                builder.build().into(avatarView);
            }
        }

        // The callee gets the incoming hang-up view and the caller gets the regular one.
        // showOnThePhoneUi and onJoinChannelResult may swap them again later.
        if (callRole == 1) {
            hangupView.setVisibility(View.GONE);
            incomingHangupView.setVisibility(View.VISIBLE);
        } else {
            hangupView.setVisibility(View.VISIBLE);
            incomingHangupView.setVisibility(View.GONE);
        }

        updateMuteIcon();

        switch (state) {
            case "CALLING":
                // MATCH sessions skip the ringing layout. restoreCallState draws them with
                // showOnThePhoneUi instead.
                if ("MATCH".equals(sessionType)) break;

                // The speaker is turned on for the ringing phase. joinCallWithoutChatRoom turns it
                // off again when the callee answers.
                if (VoiceCallService.getInstance().getRtcEngine() != null && !VoiceCallService.getInstance().getRtcEngine().isSpeakerphoneEnabled()) {
                    VoiceCallService.getInstance().getRtcEngine().setEnableSpeakerphone(true);
                }

                CallAnimator.startAvatarAnimation(avatarBackground, true);
                // Mute and speaker stay disabled until showOnThePhoneUi enables them.
                muteButton.setEnabled(false);
                speakerButton.setEnabled(false);
                avatarBackground.setVisibility(View.VISIBLE);
                avatarView.setVisibility(View.VISIBLE);
                headerLayout.setVisibility(View.VISIBLE);

                onThePhoneTipsView.setText("");
                onThePhoneTipsView.setVisibility(View.GONE);
                clockView.setVisibility(View.GONE);
                titleView.setVisibility(View.VISIBLE);
                callDescView.setVisibility(View.VISIBLE);

                onThePhoneLayout.setVisibility(View.GONE);

                // The callee sees the pick-up controls, the incoming-call text, the pick-up
                // animation and the ringtone, and waits for a tap.
                if (callRole == 1) {

                    if (VoiceCallService.getInstance().getRtcEngine() != null && !VoiceCallService.getInstance().getRtcEngine().isSpeakerphoneEnabled()) {
                        VoiceCallService.getInstance().getRtcEngine().setEnableSpeakerphone(true);
                    }

                    pickupLayout.setVisibility(View.VISIBLE);

                    callDescView.setText(CallTipsText.incomingCallText());

                    CallAnimator.startPickUpAnimation(pickUpIcon);

                    CallRingtone.getInstance().playRingtone();

                } else {
                    // The caller joins the channel at once and waits. Example: callRole 2 in a
                    // NORMAL session draws the waiting text and calls joinChannel, and a false
                    // join result comes back here as CALL_OVER with reason 8.
                    joinChannel(this::onCallingJoinResult);
                    pickupLayout.setVisibility(View.GONE);

                    callDescView.setText(CallTipsText.waitingText());
                }
                break;
            case "CALL_OVER":
                // Only reasons 4, 13, 3 and 14 schedule the delayed finish in this switch; the
                // others only change the tip text.
                switch (reason) {
                    case 4:
                        finishDelayed();
                        // finishDelayed runs before this check, so a refusal with no message still
                        // closes the screen.
                        if (reasonMsg == null) break;

                        onThePhoneTipsView.setVisibility(View.GONE);
                        callDescView.setVisibility(View.VISIBLE);
                        // The checks run in order against the text that onInviteRefusedByInviter
                        // builds from extra. Extra 2 gives the busy text, but extra 12 contains a
                        // 1 and gives the refused text. A message with none of 1, 2, 3 or 8 leaves
                        // the previous text.
                        if (reasonMsg.contains("1")) {
                            callDescView.setText(CallTipsText.refusedText());
                        } else if (reasonMsg.contains("2")) {
                            callDescView.setText(CallTipsText.busyText());
                        } else if (reasonMsg.contains("3")) {
                            callDescView.setText(CallTipsText.refusedText());
                        } else if (reasonMsg.contains("8")) {
                            callDescView.setText(CallTipsText.refusedText());
                        }
                        break;
                    case 16:
                        // The tip for reason 16 (from onConnectionBanned) appears only while the
                        // service still reports a call.
                        if (VoiceCallService.getInstance() != null && VoiceCallService.getInstance().isHaveACall()) {
                            onThePhoneTipsView.setVisibility(View.VISIBLE);
                            onThePhoneTipsView.setText(R.string.voice_call_tips_voice_call_end);
                        }
                        break;
                    case 13:
                        finishDelayed();
                        onThePhoneTipsView.setVisibility(View.GONE);
                        callDescView.setVisibility(View.VISIBLE);
                        callDescView.setText(R.string.voice_call_tips_cancel0);
                        break;
                    case 3:
                        finishDelayed();
                        onThePhoneTipsView.setVisibility(View.GONE);
                        callDescView.setVisibility(View.VISIBLE);
                        callDescView.setText(R.string.voice_call_tips_refuse1);
                        break;
                    case 14:
                        finishDelayed();
                        onThePhoneTipsView.setVisibility(View.GONE);
                        callDescView.setVisibility(View.VISIBLE);
                        callDescView.setText(R.string.voice_call_tips_cancel1);
                        break;
                    case 9:
                        onThePhoneTipsView.setVisibility(View.VISIBLE);
                        onThePhoneTipsView.setText(CallTipsText.callEndedText());
                        break;
                    case 10:
                        onThePhoneTipsView.setVisibility(View.VISIBLE);
                        onThePhoneTipsView.setText(CallTipsText.callEndedText());
                        break;
                    case 11:
                        onThePhoneTipsView.setVisibility(View.VISIBLE);
                        onThePhoneTipsView.setText(CallTipsText.callEndedText());
                        break;
                    case 12:
                        onThePhoneTipsView.setVisibility(View.VISIBLE);
                        onThePhoneTipsView.setText(CallTipsText.callEndedText());
                        break;
                    case 17:
                    case 6:
                    case 7:
                        onThePhoneTipsView.setVisibility(View.VISIBLE);
                        onThePhoneTipsView.setText(R.string.voice_call_tips_voice_call_end);
                        break;
                    case 8:
                        onThePhoneTipsView.setVisibility(View.GONE);
                        callDescView.setVisibility(View.VISIBLE);
                        // Only the caller gets the join-failed text. For the callee, the
                        // description view is made visible with whatever text it already had.
                        if (UserSession.isSelf(callerUserId)) {
                            callDescView.setText(CallTipsText.joinFailedText());
                        }
                        break;
                    case 15:
                        onThePhoneTipsView.setVisibility(View.GONE);
                        callDescView.setVisibility(View.VISIBLE);
                        // Reason 15 comes from onInviteTimeOut. The caller is told there was no
                        // answer, and the callee that the call was missed.
                        if (UserSession.isSelf(callerUserId)) {
                            callDescView.setText(CallTipsText.noAnswerText());
                        } else {
                            callDescView.setText(CallTipsText.missedCallText());
                        }
                        break;
                    // Also reached by the -99 that updateStateOnly passes.
                    default:
                        onThePhoneTipsView.setVisibility(View.VISIBLE);
                        onThePhoneTipsView.setText(R.string.voice_call_tips_voice_call_end);
                        break;
                }
                break;
            case "ON_THE_PHONE":
                // Both accept callbacks arrive here through ON_THE_PHONE.
                showOnThePhoneUi();
                break;
            case "PRE_CALL":
                // The same waiting layout as the caller's CALLING branch, but it neither joins the
                // channel nor shows the pick-up controls.
                if ("MATCH".equals(sessionType)) break;

                if (VoiceCallService.getInstance().getRtcEngine() != null && !VoiceCallService.getInstance().getRtcEngine().isSpeakerphoneEnabled()) {
                    VoiceCallService.getInstance().getRtcEngine().setEnableSpeakerphone(true);
                }
                CallAnimator.startAvatarAnimation(avatarBackground, true);
                muteButton.setEnabled(false);
                speakerButton.setEnabled(false);
                avatarBackground.setVisibility(View.VISIBLE);
                avatarView.setVisibility(View.VISIBLE);
                headerLayout.setVisibility(View.VISIBLE);

                onThePhoneTipsView.setText("");
                onThePhoneTipsView.setVisibility(View.GONE);
                clockView.setVisibility(View.GONE);
                titleView.setVisibility(View.VISIBLE);
                callDescView.setVisibility(View.VISIBLE);

                onThePhoneLayout.setVisibility(View.GONE);

                pickupLayout.setVisibility(View.GONE);

                callDescView.setText(CallTipsText.waitingText());

                onThePhoneTipsView.setText("");

                break;
        }


    }

    @Override
    public void immersive() {
        ImmersiveModeUtils.immersiveAboveAPI23(this, false, true, 0, Color.BLACK, false);
    }

    @Override
    public boolean isOpenImmersive() {
        return true;
    }

    @Override
    public boolean isAddToAppManager() {
        return true;
    }

    @Override
    public int getResourceId() {
        return R.layout.activity_calling_free;
    }

    /**
     * Copies the session's ids, profiles and type into the fields that restoreCallState and
     * updateCallUi read. With no session, the earlier values are kept.
     */
    public final void initData() {
        if (VoiceCallService.getInstance().getSession() != null) {
            this.beCallerUserId = VoiceCallService.getInstance().getSession().getBeCallerUserId4Single();
            this.callerUserId = VoiceCallService.getInstance().getSession().getCallerUserId();
            String channel = VoiceCallService.getInstance().getSession().getChannel();
            this.callerInfo = VoiceCallService.getInstance().getSession().getCaller();
            this.beCallerInfo = VoiceCallService.getInstance().getSession().getBeCaller();
            sessionType = VoiceCallService.getInstance().getSession().getSessionType();
        }

        if (getIntent() == null || getIntent().getExtras() == null) {
            return;
        }
        String whereFrom = getIntent().getExtras().getString("whereFrom");
    }

    @Override
    public void initWidgets() {
        titleView = findViewById(R.id.meet_title);
        pickupLayout = findViewById(R.id.call_in_pickup);
        avatarView = findViewById(R.id.civAvatar);
        avatarBackground = findViewById(R.id.civAvatarBackground);
        headerLayout = findViewById(R.id.headerLayout);
        pickUpIcon = findViewById(R.id.ivPickUpIcon);
        collapseButton = findViewById(R.id.btnCollapse);
        callDescView = findViewById(R.id.tvCallDesc);
        onThePhoneTipsView = findViewById(R.id.tvOnThePhoneTips);
        clockView = findViewById(R.id.tvClock);
        clockView.setOnClickListener(v -> {
            CallClock.getInstance().onClockClick();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        muteButton = findViewById(R.id.ibMute);
        speakerButton = findViewById(R.id.ibSpeaker);
        onThePhoneLayout = findViewById(R.id.layoutOnThePhone);
        hangupView = findViewById(R.id.call_button_hangup);
        incomingHangupView = findViewById(R.id.call_in_hangup);
        pickUpButton = findViewById(R.id.btnPickUp);

        muteButton.setOnClickListener(this::onClick);
        speakerButton.setOnClickListener(this::onClick);
        collapseButton.setOnClickListener(this::onCollapseClick);
        // sets the clock listener again, so clock clicks run the clock action and are tracked
        clockView.setOnClickListener(v -> { CallClock.getInstance().onClockClick(); SensorsDataAutoTrackHelper.trackViewOnClick(v); });

        setOnClickListener(hangupView, incomingHangupView, pickUpButton);

        // Binds the clock and tips views to the CallClock singleton. onResume binds them again
        // each time the screen returns.
        CallClock.getInstance().bind(clockView, onThePhoneTipsView);
    }

    @Override
    public void initWindow() {
        // Keeps the display on for as long as the call screen is in front. The proximity wake lock
        // still turns it off near the face.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        BroadcastCenter.getInstance().registerReceiver(callEndReceiver, "ACTION_VOICE_CALL_END");

        if (null == VoiceCallService.getInstance() || null == VoiceCallService.getInstance().getSession() || StringUtils.isEmptyOrNullStr(VoiceCallService.getInstance().getSession().getSessionType())) {
            finish();
            return;
        }

        if (!"MATCH".equals(VoiceCallService.getInstance().getSession().getSessionType()) && StringUtils.isEmptyOrNullStr(VoiceCallService.getInstance().getSession().getBeCallerUserId4Single())) {
            finish();
            return;
        }

        initData();

        VoiceCallDataHolder.getInstance().setCallView(this);
        VoiceCallService.getInstance().setListener(this);
        initWakeLock();

        restoreCallState();
    }

    @Override
    public boolean isAlived() {
        return !isFinishing();
    }

    @Override
    public boolean isShowing() {
        return showing;
    }

    /**
     * Each time the screen returns, it attaches itself as listener again and rebinds the clock.
     * checkCallSession may then create the call or redraw it.
     */
    @Override
    public void onResume() {
        super.onResume();
        showing = true;
        VoiceCallService.getInstance().setListener(this);
        CallClock.getInstance().bind(clockView, onThePhoneTipsView);
        checkCallSession();

    }

    @Override
    public void onPause() {
        super.onPause();


    }

    @Override
    public void onStop() {
        super.onStop();

        // Once this is false, the end-call confirmation is no longer shown.
        showing = false;
    }

    /**
     * Cleanup runs first. The listener and the view holder are cleared only when a service exists.
     */
    @Override
    public void onDestroy() {
        destory();
        if (VoiceCallService.getInstance() != null) {
            VoiceCallService.getInstance().setListener(null);
            VoiceCallDataHolder.getInstance().setCallView(null);
        }
        super.onDestroy();
    }

    /**
     * Stops and releases all CallAnimator animations, unregisters the receiver, and dismisses the
     * chat room and end-call dialogs and the popup. The wake lock is made non-reference-counted
     * before release, so one release frees it.
     */
    @Override
    public void destory() {
        super.destory();

        CallAnimator.stopAvatarAnimation();
        CallAnimator.stopPickUpAnimation();
        CallAnimator.cancelAvatarAnimation();
        CallAnimator.cancelPickUpAnimation();
        CallAnimator.clearAnimators();
        CallAnimator.releaseAll();
        if (null != callEndReceiver) {
            BroadcastCenter.getInstance().unregisterReceiver(callEndReceiver, "ACTION_VOICE_CALL_END");
        }

        if (null != chatRoomDialog) {
            chatRoomDialog.dismiss();
            chatRoomDialog = null;
        }

        if (null != endCallDialog) {
            endCallDialog.dismiss();
            endCallDialog = null;
        }

        if (wakeLock != null) {
            wakeLock.setReferenceCounted(false);
            wakeLock.release();
            wakeLock = null;
        }

        if (null != popupWindow) {
            popupWindow.dismiss();
            popupWindow = null;
        }

    }

    /**
     * overridePendingTransition is called right after super.finish so this exit animation is used
     * instead of the default one.
     */
    @Override
    public void finish() {
        setNeedAnim(false);
        super.finish();
        overridePendingTransition(R.anim.push_no_anim, R.anim.picture_up_out);
    }

    /**
     * Back never leaves directly. It goes through the minimise-tips dialog, and only
     * exitCallWithTip reaches super.onBackPressed.
     */
    @Override
    public void onBackPressed() {
        handleBackPress();
    }

    @Override
    public void onViewClick(View v) {
        onViewClickStub(v);
    }

    @Override
    public void onCardReported() {
    }

    @Override
    public void onCardReceived(VoiceCallCardBean bean) {
        onCardPush(bean);
    }

    @Override
    public void onGodMoneyPush(VoiceCallGodMoneyBean bean) {
    }

    @Override
    public void onCallEmoji(CallEmojiBean bean) {
    }

    @Override
    public void showCallEmoji(CallEmojiBean bean) {
    }

    /**
     * Ignores a null bean, record id 0, and any id not greater than the card already stored on the
     * session. Example: with stored id 5, a push of 5 is dropped, while 6 is reported to the
     * presenter and stored, so each newer card is reported once.
     */
    @Override
    public void onCardPush(VoiceCallCardBean bean) {
        if (bean == null) return;
        if (bean.getRecordId() == 0) return;
        if (VoiceCallService.getInstance() != null && VoiceCallService.getInstance().getSession() != null &&
                VoiceCallService.getInstance().getSession().getVoiceCallCardBean() != null && bean.getRecordId() != 0) {
            if (bean.getRecordId() <= VoiceCallService.getInstance().getSession().getVoiceCallCardBean().getRecordId()) {
                return;
            }
        }
        if (getPresenter() != null) getPresenter().reportCardRecord(bean.getRecordId());

        if (VoiceCallService.getInstance() != null && VoiceCallService.getInstance().getSession() != null) {
            VoiceCallService.getInstance().getSession().setVoiceCallCardBean(bean);

        }
    }

    @Override
    public void onTipsPush(VoiceCallTopTipsBean bean) {
    }


    @Override
    public void onConnectionBanned() {

        // Reason 16 shows the tip only while a call still exists, and this path does not close the
        // screen.
        updateCallState(16, "CALL_OVER");
    }

    @Override
    public void onFirstRemoteVideoDecoded(int uid, int width, int height, int elapsed) {

    }

    @Override
    public void onJoinChannelSuccess(String channel, int uid, int elapsed) {

    }

    /**
     * RTC uids are compared as decimal strings with both user ids. Either party leaving ends the
     * call with reason 7, which shows the generic call-ended tip; other uids are ignored.
     */
    @Override
    public void onUserOffline(int uid, int reason) {
        String uidStr = String.valueOf(uid);
        if (uidStr.equals(beCallerUserId)) {
            updateCallState(7, "CALL_OVER");
        } else if (uidStr.equals(callerUserId)) {
            updateCallState(7, "CALL_OVER");
        }
    }

    @Override
    public void onUserMuteVideo(int uid, boolean muted) {

    }

    @Override
    public void onInviteReceivedByInvitee() {

    }

    @Override
    public void onInviteAcceptedByInviter(String place, String type, String channelID) {
        // Only the caller switches to ON_THE_PHONE here. The callee is switched by
        // onInviteeNotifiedInviterAccepted.
        if (VoiceCallService.getInstance() != null && VoiceCallService.getInstance().isCaller(UserSession.getUserId())) {
            updateCallState(5, "ON_THE_PHONE");
        }
    }

    @Override
    public void onInviteRefusedByInviter(String channelID, String place, int extra) {
        // The message carries extra so that the reason-4 branch can pick the refused or busy text
        // from its digits.
        updateCallUi(4, "CALL_OVER", "{\"\reason\":" + extra + "}");
    }

    @Override
    public void onInviteEndByInviter(String channelID, String place) {
        // Reasons 10 and 12 show the call-ended tip without scheduling a finish.
        updateCallState(10, "CALL_OVER");
    }

    @Override
    public void onInviteEndByInvitee(String channelID, String place, String type) {
        updateCallState(12, "CALL_OVER");
    }

    @Override
    public void onInviteCancelByInvitee(String channelID, String place) {
        // Reason 14 shows the cancel tip and closes after three seconds.
        updateCallState(14, "CALL_OVER");
    }

    @Override
    public void onInviteEndByServer(VoiceCallCMDBean bean) {
        // Reason 17 falls in the same group as 6 and 7 and shows the generic ended tip.
        updateCallState(17, "CALL_OVER");
    }

    @Override
    public void onInviteTimeOut(String place, String type) {
        updateCallState(15, "CALL_OVER");
    }

    @Override
    public void onInviteeNotifiedInviterAccepted() {
        // Only the callee is switched here. updateStateOnly draws the ON_THE_PHONE state, and its
        // dummy reason is ignored for that state.
        if (VoiceCallService.getInstance() != null && VoiceCallService.getInstance().isBeCaller(UserSession.getUserId())) {
            updateStateOnly("ON_THE_PHONE");
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (popupWindow != null) {
            popupWindow.dismiss();
            popupWindow = null;
        }
        if (intent != null && intent.getExtras() != null) {
            String whereFrom = intent.getExtras().getString("whereFrom");
        }

        // A new intent reuses the running screen: after the popup is dismissed, it reloads session
        // data, redraws and asks for the microphone permission again.
        checkRecordPermission();
    }
}
