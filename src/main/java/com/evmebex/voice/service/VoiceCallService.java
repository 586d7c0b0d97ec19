/*
 * Runs one voice call at a time as an Android service. It keeps one Session, drives a shared
 * static RTC engine, and turns server call events, engine callbacks and UI requests into session
 * state changes and listener notifications posted on UIHandler. Outgoing calls start through
 * startOutgoingCall or callUser, incoming ones through handleIncomingCall, and matched calls
 * through startMatchCall; each creates the session, which also creates the engine once, before
 * joinChannel runs. Ending a call always goes through endCallInternal with a numeric end code. It
 * leaves the channel, runs the result callback, tears everything down and broadcasts
 * ACTION_VOICE_CALL_END.
 */
package com.evmebex.voice.service;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Build;
import android.os.IBinder;
import android.util.Base64;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.evmebex.android.lib.app.AppMaster;
import com.evmebex.android.lib.broadcast.BroadcastCenter;
import com.evmebex.android.lib.floatingview.chatroom.FloatingView;
import com.evmebex.android.lib.framework.Callback;
import com.evmebex.android.lib.intent.BundleData;
import com.evmebex.android.lib.mmkv.SPHelper;
import com.evmebex.android.lib.utils.EncryptUtils;
import com.evmebex.android.lib.utils.LogUtils;
import com.evmebex.android.lib.utils.ResUtil;
import com.evmebex.android.lib.utils.StringUtils;
import com.evmebex.android.lib.utils.UIHandler;
import com.evmebex.android.lib.utils.ValueOf;
import com.evmebex.android.voicecall.VoiceCallCMDBean;
import com.evmebex.greendao.model.UserInfoBean;
import com.evmebex.voice.R;
import com.evmebex.voice.activity.Calling4FreeActivity;
import com.evmebex.voice.activity.CallingActivity;
import com.evmebex.voice.avcom.avutil.model.WorkerThread;
import com.evmebex.voice.entity.CallBean;
import com.evmebex.voice.entity.CallEmojiBean;
import com.evmebex.voice.entity.Session;
import com.evmebex.voice.entity.VoiceCallCardBean;
import com.evmebex.voice.entity.VoiceCallGodMoneyBean;
import com.evmebex.voice.entity.VoiceCallTopTipsBean;

import app.core.service.AppManager2;
import common.core.rtc.RtcManager;
import app.core.user.UserSession;
import common.core.voice.audio.AudioModeHelper;
import common.core.voice.call.CallManager;
import common.core.voice.call.CallReporter;
import common.core.voice.call.CallSoundPlayer;
import common.core.voice.call.CallTimer;
import common.core.voice.config.FreeCallConfig;
import common.core.voice.track.CallEndEvent;
import common.core.voice.track.TrackEvent;

import io.agora.rtc.Constants;
import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;

public class VoiceCallService extends Service {
    /**
     * Set in onCreate and not cleared here; isCaller and isBeCaller read the session through it,
     * so they return false before the service is created.
     */
    public static VoiceCallService instance;
    public static VoiceCallService getInstance() {
        return instance;
    }

    /**
     * Shared by every instance and created lazily by initEngine; onDestroy destroys it and sets it
     * back to null, and many engine calls here skip their work while it is null.
     */
    public volatile static RtcEngine rtcEngine;

    /**
     * Set by answerCall and prepareCall and cleared at the end of endCallInternal when an engine
     * exists. While true, the end sound is skipped, and an invite processed later is joined at
     * once if joinCallback is also set.
     */
    public boolean answering = false;

    public WorkerThread workerThread;

    /**
     * The foreground notification id; stopForegroundNotification cancels the same id, so both must
     * agree.
     */
    public static int noticeId = 256;

    public Session session;

    public boolean muted;

    /**
     * Kept by answerCall so that handleIncomingCall can join with it when the invite is processed
     * after the user has already answered.
     */
    public Callback<Boolean> joinCallback;

    public CallManager callManager;

    /**
     * Posted 60 seconds after an outgoing or matched call starts, and removed on accept and on the
     * caller-side end paths; if it runs, the timeout is reported and the call ends with code 15.
     */
    public Runnable callTimeoutTask = () -> onCallTimeout();
    /**
     * Posted 60 seconds after an incoming invite starts ringing; removed when the callee joins the
     * channel, or by cancelCall and endCall.
     */
    public Runnable inviteeTimeoutTask = () -> onBeCallTimeout();

    /**
     * The onUserOffline reason value that ends the call; any other reason is only logged.
     */
    private static final int USER_OFFLINE_QUIT = 0;

    /**
     * joinChannel picks the uid by type: JOIN_CHANNEL_ACCEPT joins with the callee's id, and any
     * other value, such as JOIN_CHANNEL_MATCH, joins with the caller's id.
     */
    private static final int JOIN_CHANNEL_ACCEPT = 1;
    private static final int JOIN_CHANNEL_MATCH = 2;

    private void trackCallStart(){
        TrackEvent.callStart(this);
    }

    private void trackCallStartWithType(String type){
        TrackEvent.callStartWithType(this, type);
    }

    /**
     * Both timeout tasks end up here: the call ends with code 15 and, if leaving the channel
     * worked, the ring stops and the listener hears onInviteTimeOut for the given channel and
     * account.
     */
    public final void startTimeoutCheck(final String channelID, final String account) {

        endCallWithCode(15, o -> onTimeOutResult(channelID, account, o));
    }

    private void onTimeOutResult(String channelID, String account, Object o) {
        // o is the Boolean from endCallInternal, true only when leaveChannel returned 0, so
        // nothing is signalled if the engine did not leave.
        boolean success = (boolean) o;
        if (success) {
            LogUtils.d("通话超时");

            CallSoundPlayer.getInstance().stop();

            // Listener calls are posted to UIHandler, as throughout the service, so screens hear
            // them on the handler's thread; the null check happens when the call is posted.
            if (listener != null && channelID != null)
                UIHandler.get().post(() -> notifyInviteTimeOut(channelID, account));
        }
    }

    private void notifyInviteTimeOut(String channelID, String account) {
        listener.onInviteTimeOut(channelID, account);
    }

    /**
     * Self-rescheduling Runnable: onTimeTick reposts it, so a single removeCallbacks is enough to
     * stop the loop.
     */
    public Runnable timeTickTask = () -> onTimeTick();

    /**
     * Sends the elapsed call time for the current channel to the server and schedules the next
     * tick. The loop ends on its own once callManager or the session is gone, because the early
     * return skips the repost; after endCallInternal clears session, the next tick stops.
     */
    public final void onTimeTick(){

        LogUtils.d("Rowan","timeTick timeTick timeTick");
        if (callManager == null || session == null ||
                getInstance() == null || getInstance().getSession() == null){
            return;
        }

        // The session's interval is in seconds, and zero means the 5000 ms default. Example: an
        // interval of 15 gives 15 * 1000L = 15000 ms between ticks.
        long delayMillis = session.getTimeTickInterval() == 0 ? 5000 : session.getTimeTickInterval() * 1000L;
        callManager.sendTimeTick(getInstance().getSession().getChannel(), CallTimer.getInstance().getElapsedTime());

        // Removing before posting keeps at most one pending tick, even when the loop is started
        // more than once.
        UIHandler.get().removeCallbacks(timeTickTask);
        UIHandler.get().postDelayed(timeTickTask,delayMillis);
    }

    /**
     * Applies only to an incoming call that still has a callee id; the call ends as a timeout
     * reported against that callee.
     */
    private void onBeCallTimeout(){
        if (session != null && !StringUtils.isEmptyOrNullStr(session.getBeCallerUserId4Single())) {
            startTimeoutCheck(session.getChannel(), session.getBeCallerUserId4Single());
        }
    }

    /**
     * Starts tracking on the UI handler and puts the service in the foreground with the call
     * notification; used when a call starts ringing on either side.
     */
    public final void startCallUi(){
        UIHandler.get().post(this::trackCallStart);

        showForegroundNotification();
    }

    /**
     * Caller-side timeout. The server is told of the timeout first, because ending the call may
     * clear session, and then the call ends with code 15 against the caller's id.
     */
    private void onCallTimeout() {
        if (session == null) return;

        CallReporter.getInstance().reportCallTimeout(session.getChannel());

        startTimeoutCheck(session.getChannel(), session.getCallerUserId());
    }

    private void notifyTipsPush(VoiceCallTopTipsBean tipsBean){
        listener.onTipsPush(tipsBean);
    }

    private void notifyCardPush(VoiceCallCardBean voiceCallCardBean){
        listener.onCardPush(voiceCallCardBean);
    }

    private void notifyGodMoneyPush(VoiceCallGodMoneyBean voiceCallGodMoneyBean){
        listener.onGodMoneyPush(voiceCallGodMoneyBean);
    }

    /**
     * Switches capture and role together: enabling makes this client a broadcaster so its audio is
     * sent, and disabling drops it to audience. Does nothing before the engine exists.
     */
    public void setAudioEnabled(boolean enabled) {

        if (rtcEngine == null){
            return;
        }

        if (enabled) {
            rtcEngine.enableAudio();
            rtcEngine.setClientRole(Constants.CLIENT_ROLE_BROADCASTER);
        }
        else {
            rtcEngine.disableAudio();
            rtcEngine.setClientRole(Constants.CLIENT_ROLE_AUDIENCE);
        }
    }

    /**
     * Engine callbacks. Only join, remote join, remote leave, ban and the two video events change
     * call state or reach the listener; the rest only log and call super.
     */
    public final IRtcEngineEventHandler rtcEventHandler = new IRtcEngineEventHandler() {

        @Override
        public void onError(int err) {
            LogUtils.d("onError  " + err);
            super.onError(err);
        }

        // On join success the role decides the next step. A caller only tells the server it
        // joined, and in a MATCH session it returns at once, so a matched caller's listener gets
        // no onJoinChannelSuccess. A callee becomes ON_THE_PHONE here: the ring timeout is
        // removed, the timer starts, audio is enabled, the tick loop starts and, outside MATCH,
        // the server is told the callee is ready.
        @Override
        public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
            LogUtils.d("onJoinChannelSuccess channel: " + channel + " uid:" + uid);
            super.onJoinChannelSuccess(channel, uid, elapsed);

            if (callManager != null) {
                if (isCaller(UserSession.getUserId())){//主叫
                    Session current = session;
                    if (current != null && "MATCH".equals(current.getSessionType()))
                        return;
                    if (current != null)
                        callManager.notifyCallerJoined(current.getChannel());
                } else if (isBeCaller(UserSession.getUserId())) {//被叫
                    UIHandler.get().removeCallbacks(inviteeTimeoutTask);
                    LogUtils.d("Rowan", "通话啦22222");
                    setSessionStatus("ON_THE_PHONE");

                    CallTimer.getInstance().start();

                    if (listener != null) {
                        UIHandler.get().post(() -> notifyInviteeAccepted());
                    }
                    setAudioEnabled(true);

                    onTimeTick();

                    Session current = session;
                    if (current == null || !"MATCH".equals(current.getSessionType()))
                        callManager.notifyInviteeReady(channel, null);
                }
            }

            UIHandler.get().post(() -> notifyJoinChannel(channel, uid, elapsed));
        }

        @Override
        public void onRejoinChannelSuccess(String channel, int uid, int elapsed) {
            LogUtils.d("onRejoinChannelSuccess  " + channel);
            super.onRejoinChannelSuccess(channel, uid, elapsed);
        }

        @Override
        public void onWarning(int warn) {
            super.onWarning(warn);
        }

        @Override
        public void onLeaveChannel(RtcStats stats) {
            LogUtils.d("onLeaveChannel  " + stats);
            super.onLeaveChannel(stats);
        }

        @Override
        public void onRtcStats(RtcStats stats) {
            super.onRtcStats(stats);
        }

        @Override
        public void onLastmileQuality(int quality) {
            LogUtils.d("onLastmileQuality  " + quality);
            super.onLastmileQuality(quality);
        }

        @Override
        public void onNetworkQuality(int uid, int txQuality, int rxQuality) {
            super.onNetworkQuality(uid, txQuality, rxQuality);
        }

        @Override
        public void onAudioQuality(int uid, int quality, short delay, short lost) {
            LogUtils.d("onAudioQuality  uid:" + uid);
            super.onAudioQuality(uid, quality, delay, lost);
        }

        @Override
        public void onFirstLocalAudioFrame(int elapsed) {
            super.onFirstLocalAudioFrame(elapsed);
        }

        // first remote audio frame received and decoded
        @Override
        public void onFirstRemoteAudioFrame(int uid, int elapsed) {
            super.onFirstRemoteAudioFrame(uid, elapsed);
        }

        // first remote video frame decoded
        @Override
        public void onFirstRemoteVideoDecoded(int uid, int width, int height, int elapsed) {
            LogUtils.d("onFirstRemoteVideoDecoded uid: " + uid + " elapsed:" + elapsed);
            if (listener != null)
                listener.onFirstRemoteVideoDecoded(uid, width, height, elapsed);
        }

        // first remote video frame received
        @Override
        public void onFirstRemoteVideoFrame(int uid, int width, int height, int elapsed) {
            LogUtils.d("onFirstRemoteVideoFrame  ");
            super.onFirstRemoteVideoFrame(uid, width, height, elapsed);
        }

        // user offline
        @Override
        public void onUserOffline(int uid, int reason) {

            LogUtils.d("onUserOffline uid: " + uid + " reason:" + reason);

            // Only a remote quit ends the call, with code 7, and only when a session exists. A
            // successful leave sets CALL_OVER and forwards onUserOffline to the listener.
            if (reason == USER_OFFLINE_QUIT) {
                if (session == null) {
                    return;
                }

                endCallWithCode(7, new Callback() {
                    @Override
                    public void call(Object o) {
                        onRemoteLeaveResult(uid, reason, o);
                    }
                });
            }
        }

        // user video off
        @Override
        public void onUserMuteVideo(int uid, boolean muted) {
            LogUtils.d("onUserMuteVideo uid: " + uid + " muted:" + muted);
            if (listener != null)
                listener.onUserMuteVideo(uid, muted);
        }

        // user joined
        @Override
        public void onUserJoined(int uid, int elapsed) {
            LogUtils.d("onUserJoined  " + uid);
            super.onUserJoined(uid, elapsed);

            // For a caller, any remote uid other than 999 counts as the callee joining, and 999
            // counts only when it equals the current callee id. The uid is added as a callee id,
            // and the call is handled as accepted with "onUserJoined" as the third argument.
            if (session != null && (isBeCaller(uid) || uid!=999) && isCaller(UserSession.getUserId())){
                session.addBeCallerUserId(ValueOf.toString(uid));

                onBeCallerAccepted(session.getChannel(),session.getBeCallerUserId4Single(),"onUserJoined");
            }
        }

        // user audio off
        @Override
        public void onUserMuteAudio(int uid, boolean muted) {
            LogUtils.d("onUserMuteAudio  " + uid);
            super.onUserMuteAudio(uid, muted);
        }

        // user video enabled
        @Override
        public void onUserEnableVideo(int uid, boolean enabled) {
            LogUtils.d("onUserEnableVideo  " + uid);
            super.onUserEnableVideo(uid, enabled);
        }

        // user local video enabled
        @Override
        public void onUserEnableLocalVideo(int uid, boolean enabled) {
            LogUtils.d("onUserEnableLocalVideo  " + uid);
            super.onUserEnableLocalVideo(uid, enabled);
        }

        // media engine loaded.
        @Override
        public void onMediaEngineLoadSuccess() {
            LogUtils.d("onMediaEngineLoadSuccess");
            super.onMediaEngineLoadSuccess();
        }

        @Override
        public void onMediaEngineStartCallSuccess() {
            LogUtils.d("onMediaEngineStartCallSuccess");
            super.onMediaEngineStartCallSuccess();
        }

        @Override
        public void onConnectionLost() {
            LogUtils.d("onConnectionLost  ");
            super.onConnectionLost();
        }

        @Override
        public void onConnectionInterrupted() {
            LogUtils.d("onConnectionInterrupted  ");
            super.onConnectionInterrupted();
        }

        @Override
        public void onConnectionBanned() {
            LogUtils.d("onConnectionBanned  ");
            super.onConnectionBanned();

            // The ring stops even without a session; with one, the call ends with code 16, and
            // onKickedResult marks it over and tells the listener.
            CallSoundPlayer.getInstance().stop();

            //被踢出
            if (session == null) {
                return;
            }

            endCallWithCode(16, new Callback() {
                @Override
                public void call(Object o) {
                    onKickedResult(o);
                }
            });
        }

        // stream message from someone, you can use message decoder
        // to decode the message
        @Override
        public void onStreamMessage(int uid, int streamId, byte[] data) {
            LogUtils.d("onStreamMessage  uid:" + uid);
            super.onStreamMessage(uid, streamId, data);
        }

        @Override
        public void onStreamMessageError(int uid, int streamId, int error, int missed, int cached) {
            LogUtils.d("onStreamMessageError  uid:" + uid);
            super.onStreamMessageError(uid, streamId, error, missed, cached);
        }

        @Override
        public void onStreamPublished(String url, int error) {
            LogUtils.d("onStreamPublished  ");
            super.onStreamPublished(url, error);
        }

        @Override
        public void onStreamUnpublished(String url) {
            LogUtils.d("onStreamUnpublished  ");
            super.onStreamUnpublished(url);
        }

        // rtmp stream:url's transcoding properties updated
        @Override
        public void onTranscodingUpdated() {
            LogUtils.d("onTranscodingUpdated  ");
            super.onTranscodingUpdated();
        }

        @Override
        public void onRequestToken() {
            LogUtils.d("onRequestToken  ");
            super.onRequestToken();
        }

        @Override
        public void onClientRoleChanged(int oldRole, int newRole) {
            LogUtils.d("onClientRoleChanged  " + oldRole);
            super.onClientRoleChanged(oldRole, newRole);
        }

        @Override
        public void onAudioRouteChanged(int routing) {
            super.onAudioRouteChanged(routing);
        }

        @Override
        public void onMicrophoneEnabled(boolean enabled) {
            LogUtils.d("onMicrophoneEnabled  " + enabled);
            super.onMicrophoneEnabled(enabled);
        }

        @Override
        public void onAudioEffectFinished(int soundId) {
            LogUtils.d("onAudioEffectFinished  ");
            super.onAudioEffectFinished(soundId);
        }

        @Override
        public void onLocalPublishFallbackToAudioOnly(boolean isFallbackOrRecover) {
            LogUtils.d("onLocalPublishFallbackToAudioOnly  " + isFallbackOrRecover);
            super.onLocalPublishFallbackToAudioOnly(isFallbackOrRecover);
        }

        @Override
        public void onRemoteSubscribeFallbackToAudioOnly(int uid, boolean isFallbackOrRecover) {
            LogUtils.d("onRemoteSubscribeFallbackToAudioOnly  " + uid);
            super.onRemoteSubscribeFallbackToAudioOnly(uid, isFallbackOrRecover);
        }

        @Override
        public void onAudioVolumeIndication(AudioVolumeInfo[] speakers, int totalVolume) {
            super.onAudioVolumeIndication(speakers, totalVolume);
        }

        @Override
        public void onActiveSpeaker(int uid) {
            LogUtils.d("onActiveSpeaker  " + uid);
            super.onActiveSpeaker(uid);
        }

        // video size or rotation changed of some video source
        @Override
        public void onVideoSizeChanged(int uid, int width, int height, int rotation) {
            LogUtils.d("onVideoSizeChanged  uid:" + uid);
            super.onVideoSizeChanged(uid, width, height, rotation);
        }

        @Override
        public void onLocalVideoStats(LocalVideoStats stats) {
            LogUtils.d("onLocalVideoStats  stats:" + stats);
            super.onLocalVideoStats(stats);
        }

        @Override
        public void onRemoteVideoStats(RemoteVideoStats stats) {
            LogUtils.d("RemoteVideoStats  stats:" + stats);
            super.onRemoteVideoStats(stats);
        }

        @Override
        public void onVideoStopped() {
            LogUtils.d("onVideoStopped  ");
            super.onVideoStopped();
        }

        @Override
        public void onAudioMixingFinished() {
            LogUtils.d("onAudioMixingFinished  ");
            super.onAudioMixingFinished();
        }

        @Override
        public void onAudioMixingStateChanged(int state, int errorCode) {
            super.onAudioMixingStateChanged(state, errorCode);
        }

        @Override
        public void onApiCallExecuted(int err, String api, String result) {
            super.onApiCallExecuted(err, api, result);
        }

        @Override
        public void onLocalVideoStat(int sentBitrate, int sentFrameRate) {
            LogUtils.d("onLocalVideoStat  sentBitrate:" + sentBitrate);
            super.onLocalVideoStat(sentBitrate, sentFrameRate);
        }

        @Override
        public void onRemoteVideoStat(int uid, int delay, int receivedBitrate, int receivedFrameRate) {
            LogUtils.d("onRemoteVideoStat  uid:" + uid);
            super.onRemoteVideoStat(uid, delay, receivedBitrate, receivedFrameRate);
        }

        @Override
        public void onRemoteAudioTransportStats(int uid, int delay, int lost, int rxKBitRate) {
            super.onRemoteAudioTransportStats(uid, delay, lost, rxKBitRate);
        }

        @Override
        public void onRemoteVideoTransportStats(int uid, int delay, int lost, int rxKBitRate) {
            LogUtils.d("onRemoteVideoTransportStats  uid:" + uid);
            super.onRemoteVideoTransportStats(uid, delay, lost, rxKBitRate);
        }

        @Override
        public void onCameraFocusAreaChanged(Rect rect) {
            LogUtils.d("onCameraFocusAreaChanged  ");
            super.onCameraFocusAreaChanged(rect);
        }

        @Override
        public void onCameraReady() {
            LogUtils.d("onCameraReady  ");

            super.onCameraReady();
        }

        @Override
        public void onFirstLocalVideoFrame(int width, int height, int elapsed) {
            LogUtils.d("onFirstLocalVideoFrame  ");
            super.onFirstLocalVideoFrame(width, height, elapsed);
        }

        @Override
        public void onStreamInjectedStatus(String url, int uid, int status) {
            LogUtils.d("onStreamInjectedStatus  ");
            super.onStreamInjectedStatus(url, uid, status);
        }

        @Override
        public void onTokenPrivilegeWillExpire(String token) {
            LogUtils.d("onTokenPrivilegeWillExpire  ");
            super.onTokenPrivilegeWillExpire(token);
        }
    };

    /**
     * The one listener, usually the current call screen; setListener and setCallListener replace
     * it.
     */
    public CallListener listener = null;

    /**
     * Call events the service forwards to a screen. Most are posted through UIHandler, but
     * onUserMuteVideo and onFirstRemoteVideoDecoded are called directly from the engine callback.
     */
    public interface CallListener {
        void onInviteeNotifiedInviterAccepted();

        void onJoinChannelSuccess(String channel, int uid, int elapsed);

        void onInviteRefusedByInviter(String channelID, String account, int err);

        void onInviteAcceptedByInviter(String channelID, String account, String channerId);

        void onUserOffline(int uid, int reason);

        void onConnectionBanned();

        void onInviteEndByInviter(String channelID, String account);

        void onInviteReceivedByInvitee();

        void onInviteCancelByInvitee(String channelID, String account);

        void onInviteEndByInvitee(String channelID, String account, String channerId);

        void onInviteTimeOut(String channelId, String account);

        void onTipsPush(final VoiceCallTopTipsBean tipsBean);

        void onCardPush(final VoiceCallCardBean voiceCallCardBean);

        void onGodMoneyPush(final VoiceCallGodMoneyBean voiceCallGodMoneyBean);

        void onInviteEndByServer(VoiceCallCMDBean bean);

        void onCallEmoji(final CallEmojiBean callEmojiBean);

        void onUserMuteVideo(int uid, boolean muteVideo);

        void onFirstRemoteVideoDecoded(int uid, int width, int height, int elapsed);
    }

    public void setListener(CallListener listener) {
        this.listener = listener;
    }

    /**
     * Cancels the answer and call timeouts, then ends with code 3.
     */
    public void cancelCall(Callback callback) {
        UIHandler.get().removeCallbacks(inviteeTimeoutTask);
        UIHandler.get().removeCallbacks(callTimeoutTask);

        //取消通话
        VoiceCallService.getInstance().endCallWithCode(3, new Callback() {
            @Override
            public void call(Object o) {
                onCancelCallResult(callback, o);
            }
        });
    }

    private void setCallerInfo(UserInfoBean userInfo) {

        if (session == null)
            return;

        session.setCaller(userInfo);
    }

    private void setBeCallerInfo(UserInfoBean userInfo) {
        if (session == null)
            return;

        session.setBeCaller(userInfo);
    }

    /**
     * Ends the call with code 9; after a successful leave the server gets endCall for the channel.
     * The callback runs whether the leave worked or not, with the same Boolean.
     */
    public void endCall(Callback callback) {
        UIHandler.get().removeCallbacks(inviteeTimeoutTask);
        CallSoundPlayer.getInstance().stop();
        //结束通话
        endCallWithCode(9, new Callback() {
            @Override
            public void call(Object o) {
                onEndCallResult(callback, o);
            }
        });
    }

    /**
     * A code 13 end that tells the server the call was closed after a successful leave; unlike
     * abortCall, it stops the ring before leaving.
     */
    public void closeCall(Callback callback) {
        UIHandler.get().removeCallbacks(callTimeoutTask);
        CallSoundPlayer.getInstance().stop();
        endCallWithCode(13, new Callback() {
            @Override
            public void call(Object o) {
                onCloseCallResult(callback, o);
            }
        });
    }

    /**
     * Also code 13, but the ring stops, and the call timeout is removed again, only after a
     * successful leave, followed by notifyCallAborted.
     */
    public void abortCall(Callback callback) {
        UIHandler.get().removeCallbacks(callTimeoutTask);
        endCallWithCode(13, new Callback() {
            @Override
            public void call(Object o) {
                onAbortCallResult(callback, o);
            }
        });
    }

    /**
     * A code 11 end; after a successful leave the server gets hangup for the channel. Both
     * beCallerHangUp and the bridge's hangUp use it.
     */
    public void hangupCall(Callback callback) {
        UIHandler.get().removeCallbacks(callTimeoutTask);
        CallSoundPlayer.getInstance().stop();
        endCallWithCode(11, new Callback() {
            @Override
            public void call(Object o) {
                onHangupCallResult(callback, o);
            }
        });
    }

    /**
     * Starts a server-made match call. The session is built as MATCH with no callee yet, the
     * 60-second call timeout is armed, and the channel is joined at once with the caller's id as
     * uid; the callee id is filled in later by onUserJoined.
     */
    public void startMatchCall(CallBean callBean) {
        if (callManager == null || callBean == null
                || StringUtils.isEmptyOrNullStr(callBean.getChannelId())) {
            return;
        }

        setupMatchCall(callBean);

        UIHandler.get().postDelayed(callTimeoutTask, 60 * 1000L);

        joinChannel(JOIN_CHANNEL_MATCH, new Callback() {
            @Override
            public void call(Object o) {
                onMatchJoinResult(o);
            }
        });
    }

    private void setCallerInfoOnCall(UserInfoBean userInfo) {

        if (session == null)
            return;

        session.setCaller(userInfo);
    }

    /**
     * Prepares an outgoing call before the server has created one: there is no channel, the status
     * is PRE_CALL instead of CALLING, and the callee is taken from user. user itself must be
     * non-null; startCall checks this before calling.
     */
    public void callUser(UserInfoBean user, String eventType) {
        if( StringUtils.isEmptyOrNullStr(user.getUserId()) ) {
            return;
        }

        createSession(null, UserSession.getUserId(), user.getUserId());

        session.setSessionType("NORMAL");
        session.setStatus("PRE_CALL");
        session.setBeCaller(user);

        // The caller's full info arrives later through loadUserInfo; setCallerInfoOnCall ignores
        // it if the session has been cleared by then.
        UserSession.loadUserInfo(enp -> setCallerInfoOnCall(enp));

        UIHandler.get().post(() -> trackCallStartWithType(eventType));
    }

    private void onInviteEndByInviteeResult(String channelID, String account, String channerId, Object o) {
        boolean success = (boolean) o;
        if (success) {
            CallSoundPlayer.getInstance().stop();

            setSessionStatus("CALL_OVER");

            LogUtils.d(account + " 通话结束，呼叫方挂断");
            if (listener != null)
                UIHandler.get().post(() -> notifyInviteEndByInvitee(channelID, account, channerId));
        }
    }

    private void onInviteEndByInviterResult(String channelID, String account, Object o) {
        boolean success = (boolean) o;
        if (success) {
            CallSoundPlayer.getInstance().stop();

            setSessionStatus("CALL_OVER");

            LogUtils.d(account + " 通话结束，被呼叫方挂断");
            if (listener != null)
                UIHandler.get().post(() -> notifyInviteEndByInviter(channelID, account));
        }
    }

    /**
     * Unlike the other result handlers, this one does not read the leave result: the ring stops,
     * CALL_OVER is set and the listener is told, even when leaving failed.
     */
    private void onInviteCancelResult(String channelID, String account, Object o) {
        CallSoundPlayer.getInstance().stop();
        LogUtils.d(account + " 取消通话");

        setSessionStatus("CALL_OVER");

        if (listener != null)
            UIHandler.get().post(() -> notifyInviteCancelByInvitee(channelID, account));
    }

    private void onInviteRefusedResult(String channelID, String account, int err, Object o) {
        boolean success = (boolean) o;
        if (success) {
            CallSoundPlayer.getInstance().stop();
            setSessionStatus("CALL_OVER");

            if (listener != null)
                UIHandler.get().post(() -> notifyInviteRefusedByInviter(channelID, account, err));
        }

    }

    private void notifyInviteEndByInvitee(String channelID, String accountID, String channelId) {
        listener.onInviteEndByInvitee(channelID, accountID, channelId);
    }

    private void notifyInviteRefusedByInviter(String channelID, String accountID, int err) {
        listener.onInviteRefusedByInviter(channelID, accountID, err);
    }

    private void notifyInviteCancelByInvitee(String channelID, String accountID) {
        listener.onInviteCancelByInvitee(channelID, accountID);
    }

    private void notifyInviteEndByInviter(String channelID, String accountID) {
        listener.onInviteEndByInviter(channelID, accountID);
    }

    private void onRemoteLeaveResult(int uid, int reason, Object o) {

        boolean success = (boolean) o;
        if (success) {
            LogUtils.d("对方已leaveChannel，通话结束");
            setSessionStatus("CALL_OVER");
            if (listener != null) {
                UIHandler.get().post(() -> notifyUserOffline(uid, reason));
            }
        }
    }

    private void notifyUserOffline(int uid, int reason) {
        listener.onUserOffline(uid, reason);
    }

    private void notifyCallEmoji(final CallEmojiBean callEmojiBean) {
        listener.onCallEmoji(callEmojiBean);
    }

    private void notifyInviteEndByServer(VoiceCallCMDBean callCMDBean) {
        listener.onInviteEndByServer(callCMDBean);
    }

    /**
     * Runs only on a successful leave. The invitee timeout is removed again, the ring stops, the
     * server gets cancelCall and then the callback runs. On failure the callback is not called at
     * all, unlike the handlers of endCall, closeCall, abortCall and hangupCall.
     */
    private void onCancelCallResult(Callback callback, Object o) {

        boolean success = (boolean) o;

        if (success) {

            UIHandler.get().removeCallbacks(inviteeTimeoutTask);

            CallSoundPlayer.getInstance().stop();

            CallManager callManager = VoiceCallService.getInstance().getCallManager();

            if (callManager != null && session != null)
                callManager.cancelCall(session.getChannel());

            if (callback != null)
                callback.call(o);
        }
    }

    private void onKickedResult(Object o) {
        if ((boolean) o) {
            LogUtils.d("被踢出");
            setSessionStatus("CALL_OVER");
            if (listener != null) {
                UIHandler.get().post(() -> notifyConnectionBanned());
            }
        }
    }

    private void notifyConnectionBanned() {
        listener.onConnectionBanned();
    }

    private void onEndCallResult(Callback callback, Object o) {
        boolean success = (boolean) o;
        if (success) {

            if (callManager != null && session != null)
                callManager.endCall(session.getChannel(), null);
        }

        if (callback != null) {
            callback.call(o);
        }
    }

    private void onCloseCallResult(Callback callback, Object o) {
        boolean success = (boolean) o;
        if (success) {
            if (callManager != null && session != null)
                callManager.notifyCallClosed(session.getChannel());
        }

        if (callback != null) {
            callback.call(o);
        }
    }

    private void onAbortCallResult(Callback callback, Object o) {
        boolean success = (boolean) o;
        if (success) {
            UIHandler.get().removeCallbacks(callTimeoutTask);

            CallSoundPlayer.getInstance().stop();

            if (callManager != null && session != null)
                callManager.notifyCallAborted(session.getChannel());
        }

        if (callback != null) {
            callback.call(o);
        }
    }

    private void onHangupCallResult(Callback callback, Object o) {
        boolean success = (boolean) o;
        if (success) {
            if (callManager != null && session != null)
                callManager.hangup(session.getChannel(), null);
        }

        if (callback != null) {
            callback.call(o);
        }
    }

    private void notifyJoinChannel(String channelID, int uid, int elapsed) {
        if (listener != null) {
            listener.onJoinChannelSuccess(channelID, uid, elapsed);
        }
    }

    /**
     * Handles the callee accepting; it is reached from both onUserJoined and the server's
     * onInviteAcceptedByInviter. Once the status is ON_THE_PHONE, a later arrival returns early
     * and changes nothing. Otherwise the callee id is added, the call timeout and ring stop, and
     * the earpiece is selected. Only a caller switches to ON_THE_PHONE and starts the timer; the
     * listener, audio and tick loop are started on either side.
     */
    public final void onBeCallerAccepted(String channelID, String accountID, String channerId) {
        LogUtils.d("Rowan", "beCallerAccepted session:" + session);
        //已在通话中则不再处理
        if (session != null && session.getStatus() != null &&
                session.getStatus().equals("ON_THE_PHONE")) {
            LogUtils.d("Rowan", "beCallerAccepted 进不去啦 session.getStatus():" + session.getStatus());
            return;
        }

        if (session != null) {
            session.addBeCallerUserId(accountID);
        }

        UIHandler.get().removeCallbacks(callTimeoutTask);

        CallSoundPlayer.getInstance().stop();

        if (rtcEngine != null) {
            rtcEngine.setEnableSpeakerphone(false);
        }

        if (isCaller(UserSession.getUserId())) {
            LogUtils.d("Rowan", "beCallerAccepted 通话啦11111");
            setSessionStatus("ON_THE_PHONE");

            CallTimer.getInstance().start();
        }

        if (listener != null) {
            UIHandler.get().post(() -> notifyInviteAccepted(channelID, accountID, channerId));
        }

        setAudioEnabled(true);

        onTimeTick();
    }

    /**
     * Only a failed join is handled: the session is marked CALL_OVER if it still exists.
     */
    private void onMatchJoinResult(Object o) {
        boolean success = (boolean) o;
        if (!success) {
            setSessionStatus("CALL_OVER");
        }
    }

    private void notifyInviteAccepted(String channelID, String accountID, String channelId) {
        listener.onInviteAcceptedByInviter(channelID, accountID, channelId);
    }

    private void notifyInviteeAccepted() {
        listener.onInviteeNotifiedInviterAccepted();
    }

    private void notifyInviteReceived() {
        listener.onInviteReceivedByInvitee();
    }

    public Session getSession() {
        return session;
    }

    /**
     * Builds a NORMAL session with the current user as caller from a server CallBean, copying the
     * token, interval, callee, times and free time. scheduleTimeoutCheck only decides whether
     * startCallUi runs; the timeout itself is posted by startOutgoingCall. An invalid bean returns
     * before any session is created.
     */
    public final void setupCall(CallBean callBean, boolean scheduleTimeoutCheck) {
        if (callManager == null || callBean == null || callBean.getInvitee() == null
                || StringUtils.isEmptyOrNullStr(callBean.getChannelId())
                || StringUtils.isEmptyOrNullStr(callBean.getInvitee().getUserId())) {
            return;
        }

        createSession(callBean.getChannelId(), UserSession.getUserId(), callBean.getInvitee().getUserId());

        // The token is Base64-decoded, then decrypted with the channel id as second argument. A
        // token that is not valid Base64 makes Base64.decode throw after createSession has already
        // replaced the session.
        String token = EncryptUtils.decrypt(Base64.decode(callBean.getToken(), Base64.DEFAULT), callBean.getChannelId());

        session.setSessionType("NORMAL");
        session.setToken(token);
        session.setTimeTickInterval(callBean.getTimeTickInterval());
        session.setBeCaller(callBean.getInvitee());
        session.setCreateTime(callBean.getCreateTime());
        session.setFreeTime(callBean.getFreeTime());

        UserSession.loadUserInfo(enp -> setCallerInfo(enp));

        LogUtils.i("VoiceChat", "呼叫中...");

        if (scheduleTimeoutCheck) {
            startCallUi();
        }
    }

    /**
     * Works like setupCall but with MATCH type, no callee and no call UI; the callee id arrives
     * later through onUserJoined.
     */
    public final void setupMatchCall(CallBean callBean) {
        if (callManager == null || callBean == null
                || StringUtils.isEmptyOrNullStr(callBean.getChannelId())) {
            return;
        }

        createSession(callBean.getChannelId(), UserSession.getUserId(), null);

        String token = EncryptUtils.decrypt(Base64.decode(callBean.getToken(), Base64.DEFAULT), callBean.getChannelId());

        session.setSessionType("MATCH");
        session.setToken(token);
        session.setTimeTickInterval(callBean.getTimeTickInterval());
        session.setCreateTime(callBean.getCreateTime());
        session.setFreeTime(callBean.getFreeTime());

        UserSession.loadUserInfo(enp -> setMatchCallerInfo(enp));
    }

    private void setMatchCallerInfo(UserInfoBean userInfo) {
        if (session == null)
            return;

        session.setCaller(userInfo);
    }

    /**
     * Outgoing call entry from a server CallBean. It rejects invalid beans and calls to oneself,
     * arms the 60-second call timeout, then builds the session and shows the call UI; no channel
     * is joined here.
     */
    public void startOutgoingCall(CallBean callBean) {
        if (callManager == null || callBean == null || callBean.getInvitee() == null
                || StringUtils.isEmptyOrNullStr(callBean.getChannelId())
                || StringUtils.isEmptyOrNullStr(callBean.getInvitee().getUserId())) {
            return;
        }

        //不能呼叫自己
        if (UserSession.isSelf(callBean.getInvitee().getUserId()))
            return;

        // The timeout is posted before setupCall, so it still fires if setupCall returns early;
        // the cancel and end paths remove it.
        UIHandler.get().postDelayed(callTimeoutTask, 60 * 1000L);

        setupCall(callBean, true);
    }

    /**
     * Joins the session's channel with its token, and the uid is chosen by type through
     * ValueOf.toInt. A return of 0 only means the request was taken, and the callback gets true;
     * real success arrives in onJoinChannelSuccess. Any other return ends the call with code 8
     * before the callback hears false. Without a session nothing happens and the callback is not
     * called.
     */
    public void joinChannel(int type, Callback callback) {

        if (session == null) return;

        int err = this.rtcEngine.joinChannel(session.getToken(), session.getChannel(), "voice call", ValueOf.toInt(type==1?session.getBeCallerUserId4Single():session.getCallerUserId()));

        LogUtils.e(() -> "VoiceCallService joinChannel");

        if (err != 0){
            LogUtils.d("通话失败");
            endCallWithCode(8, null);
            if (callback != null) {
                callback.call(false);
            }
        } else {
            if (callback != null) {
                callback.call(true);
            }
        }
    }

    public CallManager getCallManager() {
        return callManager;
    }

    /**
     * The callee answers. answering suppresses the end sound, and joinCallback is kept so that
     * handleIncomingCall can join with it if the invite has not been processed yet. The join
     * happens now with the callee id as uid.
     */
    public void answerCall(Callback<Boolean> callback) {
        this.answering = true;
        this.joinCallback = callback;
        joinChannel(JOIN_CHANNEL_ACCEPT, callback);
    }

    public void createSession(String channel, String callerAccount, String beCallerAccount) {
        createSessionWithFlag(channel, callerAccount, beCallerAccount, false);
    }

    /**
     * Replaces any current session. initEngine runs first so that joinChannel later finds an
     * engine. The current user's own info fills whichever side matches their id; the caller of
     * this method sets the other side.
     */
    public void createSessionWithFlag(String channel, String callerAccount, String beCallerAccount, boolean match) {

        initEngine();

        session = new Session();
        session.setChannel(channel);
        session.setCallerUserId(callerAccount);
        session.addBeCallerUserId(beCallerAccount);
        session.setStatus("CALLING");

        if (UserSession.isSelf(callerAccount)) {
            session.setCaller(UserSession.getUserInfo());
        } else if (UserSession.isSelf(beCallerAccount)) {
            session.setBeCaller(UserSession.getUserInfo());
        }
    }

    /**
     * The muted flag changes only when an engine exists; setMutedState records it without touching
     * the engine.
     */
    public void setMuted(boolean muted) {
        if (rtcEngine != null) {
            this.muted = muted;
            rtcEngine.muteLocalAudioStream(muted);
        }
    }

    public boolean isMuted() {
        return muted;
    }

    public RtcEngine getRtcEngine() {
        return rtcEngine;
    }

    /**
     * Compares the session's caller id with the argument's string form, so both a user id and an
     * engine int uid work. Returns false when there is no service, no session or no caller id;
     * isBeCaller works the same way with the single callee id.
     */
    public boolean isCaller(Object object) {
        if (getInstance() == null || getInstance().getSession() == null || getInstance().getSession().getCallerUserId() == null)
            return false;

        return getInstance().getSession().getCallerUserId().equals(ValueOf.toString(object));
    }

    public boolean isBeCaller(Object object) {
        if (getInstance() == null || getInstance().getSession() == null || getInstance().getSession().getBeCallerUserId4Single() == null)
            return false;

        return getInstance().getSession().getBeCallerUserId4Single().equals(ValueOf.toString(object));
    }

    /**
     * Returns the session status, or NONE when no call exists.
     */
    public String getSessionStatus() {

        if (session != null) {
            return session.getStatus();
        }

        return "NONE";
    }

    public void setMutedState(boolean muted) {
        this.muted = muted;
    }

    // ---- the names the voice matching screen uses ----

    public void setCallListener(CallListener listener) {
        setListener(listener);
    }

    /** The current call's session, null when there is none. */
    public Session getCurrentCall() {
        return getSession();
    }

    /** The matched call was opened on screen: its notification and tracking start. */
    public void startCall() {
        startCallUi();
    }

    /** Starts the call the server created for a match and tells the matching screen who the partner is. */
    public void startInvite(CallBean callBean) {
        startMatchCall(callBean);
        if (callBean != null && callBean.getInvitee() != null) {
            lib.core.voice.match.MatchPageManager.getInstance().notifyMatchUserInfo(callBean.getInvitee());
        }
    }

    /** Stops matching: a call set up for the match is abandoned; callback gets true when done. */
    public void cancelMatch(Callback callback) {
        // With a session, the match call is ended through abortCall with code 13; otherwise the
        // callback hears true at once.
        if (session != null) {
            abortCall(callback);
        } else if (callback != null) {
            callback.call(true);
        }
    }

    // ---- starting a call to a user from other screens (private chat, the voice master list) ----

    /**
     * Calls a user (from a chat or the voice master list: eventType tells where): sets up the call
     * (PRE_CALL, as callUser) and opens the call screen, which places it.
     */
    public void startCall(UserInfoBean user, String eventType) {
        // Returns silently for a missing user or id. The call screen is opened with the
        // application context.
        if (user == null || StringUtils.isEmptyOrNullStr(user.getUserId())) return;
        callUser(user, eventType);
        lib.core.voice.router.VoiceCallRouter.openVoiceCall(getApplicationContext());
    }

    public void startVoiceCall(UserInfoBean user, String eventType) {
        startCall(user, eventType);
    }

    // ---- the names the floating call window uses ----

    /** The current call's session (caller, callee, ids). */
    public Session getCallInfo() {
        return getSession();
    }

    public boolean hasCall() {
        return isHaveACall();
    }

    /** The caller cancels before the call is connected (as the call screen does). */
    public void callerCancel(Callback callback) {
        cancelCall(callback);
    }

    /** The caller ends a connected call (as the call screen does). */
    public void callerHangUp(Callback callback) {
        endCall(callback);
    }

    /** The callee hangs up. */
    public void beCallerHangUp(Callback callback) {
        hangupCall(callback);
    }

    /**
     * True once the session has reached ON_THE_PHONE, as set by setSessionStatus; false without a
     * session.
     */
    public boolean isHaveACall(){

        if (session != null){
            return session.isHaveACall();
        }

        return false;
    }

    /**
     * Accepts any status string. ON_THE_PHONE also sets the session's have-a-call flag, which
     * nothing here clears, so it stays true for that session.
     */
    public void setSessionStatus(String status) {

        if (session == null) {
            return;
        }

        session.setStatus(status);

        if ("ON_THE_PHONE".equals(status)) {
            if (session != null) {
                session.setHaveACall(true);
            }
        }
    }

    /**
     * Works like startOutgoingCall but without the timeout or the call UI. It also sets answering,
     * so the end sound is skipped when this call ends.
     */
    public void prepareCall(final CallBean callBean) {

        if (callManager == null || callBean == null || callBean.getInvitee() == null
                || StringUtils.isEmptyOrNullStr(callBean.getChannelId())
                || StringUtils.isEmptyOrNullStr(callBean.getInvitee().getUserId())) {
            return;
        }

        //不能呼叫自己
        if (UserSession.isSelf(callBean.getInvitee().getUserId()))
            return;

        this.answering = true;

        setupCall(callBean, false);
    }

    /**
     * Entry point of every end path; notifyPeer is true here, so teardown and the call-end event
     * need a successful leave.
     */
    public synchronized void endCallWithCode(int code, Callback callback) {

        endCallWithCode(code, callback, null);
    }

    public synchronized void endCallWithCode(int code, Callback callback, String msg) {
        endCallInternal(code, callback, msg, true);
    }

    /**
     * Ends the current call, or only cleans up when none exists, and broadcasts
     * ACTION_VOICE_CALL_END with the given code. With notifyPeer false, as in destroyCall,
     * teardown happens even if leaving the channel fails. The method is synchronized, so a timeout
     * and a user hangup on this service do not run it at the same time.
     */
    public synchronized void endCallInternal(int error, Callback callback, String errorMsg, boolean notifyPeer) {
        // if the session is null, the call must be off

        if (session == null) {
            // Without a session, the speakerphone is restored, the channel is left and everything
            // is released unconditionally. The callback is never called in this branch, so result
            // handlers do not run.
            if (rtcEngine != null) {
                if (!rtcEngine.isSpeakerphoneEnabled())
                    rtcEngine.setEnableSpeakerphone(true);

                rtcEngine.leaveChannel();
            }

            RtcManager.release();
            stopForegroundNotification();
            hideFloatingView();
            AudioModeHelper.getInstance().reset(AppMaster.getInstance().getAppContext());

            CallTimer.getInstance().reset();
            broadcastCallEndWithoutSession(error);
            return;
        }

        // Caller, callee and type are read before session may be set to null below, because
        // tracking and the end sound still need them.
        UserInfoBean caller = session.getCaller();
        UserInfoBean beCaller = session.getBeCaller();

        String sessionType = session.getSessionType();

        // The broadcast sends this clone, since the field is cleared after a successful leave.
        Session sessionCopy = session.clone();

        // When a session exists but no engine does, nothing happens: the session stays and the
        // callback is not called.
        if (rtcEngine != null) {

            if (!rtcEngine.isSpeakerphoneEnabled())
                rtcEngine.setEnableSpeakerphone(true);

            int leaveChannel = rtcEngine.leaveChannel();

            // The callback runs while session is still set, so result handlers can read
            // session.getChannel() and set CALL_OVER before it is cleared. It receives true only
            // when leaveChannel returned 0.
            if (callback != null) {
                callback.call(leaveChannel == 0);
            }

            // The end sound is skipped for a MATCH call whose timer never ran, and it is always
            // skipped while answering. Example: a MATCH call ended at 0 ms elapsed plays nothing,
            // while a NORMAL call placed by the user plays it.
            if (!"MATCH".equals(sessionType) || CallTimer.getInstance().getElapsedTime() > 0) {
                if (!answering)
                    CallSoundPlayer.getInstance().playEndSound();
            }

            // Full teardown needs a successful leave unless notifyPeer is false. With notifyPeer
            // true and a failed leave, the session, notification and timer stay, but the audio
            // mode is still reset and the end is still broadcast.
            if (leaveChannel == 0 || !notifyPeer) {
                RtcManager.release();
                session = null;
                stopForegroundNotification();
                hideFloatingView();

                // The duration is read before the timer is reset. The end event is tracked exactly
                // once per teardown: here when notifyPeer is true, otherwise in the block below,
                // which also resets the timer.
                long elapsedTime = CallTimer.getInstance().getElapsedTime();

                if (notifyPeer) {
                    CallTimer.getInstance().reset();
                }

                //此次通话最终耗时
                sessionCopy.setCallFinalDuration(elapsedTime);

                if (notifyPeer) {
                    CallEndEvent.track(caller, beCaller, error, elapsedTime);
                }
            }

            if (!notifyPeer) {

                long elapsedTime = CallTimer.getInstance().getElapsedTime();

                CallTimer.getInstance().reset();
                CallEndEvent.track(caller, beCaller, error, elapsedTime);
            }

            AudioModeHelper.getInstance().reset(AppMaster.getInstance().getAppContext());
            broadcastCallEnd(sessionCopy, error);
            // answering is cleared whether or not the leave worked.
            answering = false;
        }
    }

    public final void broadcastCallEndWithoutSession(int callAction) {
        broadcastCallEnd(null, callAction);
    }

    /**
     * Receivers get the session under "session" (null when there was none) and the end code under
     * "action".
     */
    public final void broadcastCallEnd(Session session, int callAction) {
        BundleData bundleData = new BundleData();
        bundleData.put("session", session);
        bundleData.put("action", callAction);
        BroadcastCenter.getInstance().extras(bundleData).action("ACTION_VOICE_CALL_END").broadcast();
    }

    /**
     * Builds the ongoing call notification and puts the service in the foreground with it. The
     * text names the other party: the caller's name if the current user is the callee, otherwise
     * the callee's. If either side's info is missing, the name stays empty; a null username
     * selects the plain voice_call text.
     */
    public void showForegroundNotification() {

        String name = "";

        if (session != null && session.getCaller() != null && session.getBeCaller() != null) {
            if (UserSession.isSelf(session.getBeCallerUserId4Single())) {
                name = session.getCaller().getUsername();
            } else {
                name = session.getBeCaller().getUsername();
            }
        }

        String channelId = "voicecall";

        NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext(), channelId)
                .setSmallIcon(R.drawable.ic_notification)
                .setOngoing(true)
                .setOnlyAlertOnce(true)
                .setContentTitle(ResUtil.getString(R.string.a_0156))
                .setContentText(name == null ? ResUtil.getString(R.string.voice_call) : ResUtil.getString(R.string.voice_calling, new Object[]{name}));

        NotificationManager notificationManager = (NotificationManager) AppMaster.getInstance().getAppContext().getSystemService(Context.NOTIFICATION_SERVICE);

        // From Android O a notification needs a channel. Creating it again with the same id is
        // allowed and only updates its name and description, and low importance with no lights or
        // vibration keeps the notice quiet.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && notificationManager != null) {
            String channelName = ResUtil.getString(R.string.voice_call);
            int importance = NotificationManager.IMPORTANCE_LOW;
            NotificationChannel notificationChannel = new NotificationChannel(channelId, channelName, importance);
            notificationChannel.setDescription(ResUtil.getString(R.string.voice_call));
            notificationChannel.enableLights(false);
            notificationChannel.enableVibration(false);
            notificationManager.createNotificationChannel(notificationChannel);
        }
        if (session != null) {
            LogUtils.d("session channel:" + session.getChannel());
        }
        PendingIntent pendingIntent = null;
        // A tap opens the free-call screen or the regular call screen, depending on FreeCallConfig
        // when the notification is built; without a session the notification has no tap action.
        if (session != null) {
            boolean isFree = FreeCallConfig.isFreeCall();
            Intent notificationIntent = new Intent(this.getApplicationContext(), isFree ? Calling4FreeActivity.class : CallingActivity.class);
            notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            pendingIntent = PendingIntent.getActivity(this, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        }

        Notification notificationVoiceCall = pendingIntent != null
                ? builder.setWhen(System.currentTimeMillis()).setContentIntent(pendingIntent).build()
                : builder.build();

        // If startForeground throws, the exception is swallowed and the call goes on without a
        // foreground notification.
        try {
            startForeground(noticeId, notificationVoiceCall);
            LogUtils.e("startForeground(NOTICE_ID, notificationVoiceCall)===============>");
        } catch (Exception e) {

        }

    }

    /**
     * Cancels the notification by its id, then leaves the foreground with stopForeground(true),
     * which also removes it.
     */
    public void stopForegroundNotification() {

        NotificationManager notificationManager = (NotificationManager) AppMaster.getInstance().getAppContext().getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(noticeId);

        try {

            stopForeground(true);

            LogUtils.e("stopForeground(true)===============>");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setSpeakerphone(boolean isSelected) {
        if (rtcEngine != null)
            rtcEngine.setEnableSpeakerphone(isSelected);
    }

    /**
     * Creates the engine and the worker thread the first time only; it is synchronized, so
     * concurrent calls on this service create a single engine.
     */
    public final synchronized void initEngine() {
        if (rtcEngine == null) {
            createRtcEngine();
            startWorkerThread();
        }
    }

    public final synchronized void startWorkerThread() {
        if (workerThread == null) {
            LogUtils.d("WorkerThread new----------------------------------");
            workerThread = new WorkerThread(AppMaster.getInstance().getAppContext());
            workerThread.start();
            // Blocks the calling thread until the worker reports it is ready.
            workerThread.waitForReady();
        }
    }

    /**
     * Asks the worker to exit and waits for it; the field is cleared even if the wait is
     * interrupted.
     */
    public synchronized void stopWorkerThread() {
        if (workerThread != null) {
            workerThread.exit();
            try {
                workerThread.join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            workerThread = null;
        }
    }

    /**
     创建RTC
     */
    public final synchronized void createRtcEngine() {
        // Engine setup runs in this order: communication profile, earpiece as default route,
        // speakerphone enabled if it is off, video disabled and in-ear monitoring volume 0. Any
        // failure is rethrown as a RuntimeException carrying the stack trace.
        try {

            String appId = RtcManager.getAppId();

            rtcEngine = RtcEngine.create(AppMaster.getInstance().getAppContext(), appId, rtcEventHandler);
            //通信模式
            rtcEngine.setChannelProfile(Constants.CHANNEL_PROFILE_COMMUNICATION);
            //默认听筒
            rtcEngine.setDefaultAudioRoutetoSpeakerphone(false);

            if (!rtcEngine.isSpeakerphoneEnabled())
                rtcEngine.setEnableSpeakerphone(true);

            rtcEngine.disableVideo();
            rtcEngine.setInEarMonitoringVolume(0);
        } catch (Exception e) {
            LogUtils.d(Log.getStackTraceString(e));
            throw new RuntimeException("NEED TO check rtc sdk init fatal error\n" + Log.getStackTraceString(e));
        }
    }

    /**
     * Ends with code -99 and notifyPeer false, so teardown happens even if leaving the channel
     * fails.
     */
    public synchronized void destroyCall() {
        endCallInternal(-99, null, null, false);
    }

    /**
     * Records that the floating call window was closed, then hides it.
     */
    public final void hideFloatingView() {
        SPHelper.write("isUserCloseChatRoom", true);
        FloatingView.get().hiddenFloatview();
    }

    public void setActivity(Activity activity) {}

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Publishes the instance for static access, then installs the server call event listener
        // on the CallManager singleton.
        instance = this;

        callManager = CallManager.getInstance();

        registerCallListener();
    }

    public final void registerCallListener() {
        if (callManager == null) {
            return;
        }

        // Maps server call events onto the service. An invite creates the engine and the session,
        // and acceptance goes to onBeCallerAccepted. Refusal, cancel and the two end events each
        // end the call with their own code (4, 14, 10, 12) before their result handler tells the
        // listener. Push events only reach the listener.
        callManager.setCallEventListener(new CallManager.CallEventListener() {
            @Override
            public void onInviteReceived(final VoiceCallCMDBean callCMDBean) {
                initEngine();
                handleIncomingCall(callCMDBean, "NORMAL");
                if (listener != null) {
                    UIHandler.get().post(() -> notifyInviteReceived());
                }
            }

            @Override
            public void onInviteReceivedByPeer(String channelID, String accountID) {
                LogUtils.d("onInviteReceivedByPeer  channelID = " + channelID + "  account = " + accountID);
            }

            @Override
            public void onInviteAcceptedByInviter(String channelID, String accountID, String channerId) {
                LogUtils.d("onInviteAcceptedByPeer " + channelID);

                VoiceCallService.this.onBeCallerAccepted(channelID, accountID, channerId);
            }

            @Override
            public void onInviteRefusedByInviter(String channelID, String accountID, int err) {
                LogUtils.d("onInviteRefusedByPeer " + channelID);

                // Without a session the refusal is only forwarded to the listener; with one, the
                // call timeout is removed and the call ends with code 4.
                if (session == null) {

                    if (listener != null)
                        UIHandler.get().post(() -> notifyInviteRefused(channelID, accountID, err));
                } else {
                    UIHandler.get().removeCallbacks(callTimeoutTask);
                    endCallWithCode(4, new Callback() {
                        @Override
                        public void call(Object o) {
                            onInviteRefusedResult(channelID, accountID, err, o);
                        }
                    });
                }
            }

            @Override
            public void onInviteCancelByInvitee(String channelID, String accountID) {
                // Ends with code 14 even without a session; endCallInternal then only cleans up,
                // and the result handler never runs.
                endCallWithCode(14, new Callback() {
                    @Override
                    public void call(Object o) {
                        onInviteCancelResult(channelID, accountID, o);
                    }
                });
            }

            @Override
            public void onInviteEndByInviter(String channelID, String accountID) {
                LogUtils.d("onInviteEndByMyself " + channelID);
                if (session == null) {
                    return;
                }
                endCallWithCode(10, new Callback() {
                    @Override
                    public void call(Object o) {
                        onInviteEndByInviterResult(channelID, accountID, o);
                    }
                });
            }

            @Override
            public void onInviteEndByInvitee(String channelID, String accountID, String channelId) {
                LogUtils.d("onInviteEndByInvitee " + channelID);
                if (session == null) {
                    return;
                }
                endCallWithCode(12, new Callback() {
                    @Override
                    public void call(Object o) {
                        onInviteEndByInviteeResult(channelID, accountID, channelId, o);
                    }
                });
            }

            @Override
            public void onCallEmoji(final CallEmojiBean msg) {
                if (listener != null)
                    UIHandler.get().post(() -> notifyCallEmoji(msg));
            }

            @Override
            public void onInviteEndByServer(final VoiceCallCMDBean msg) {
                if (listener != null)
                    UIHandler.get().post(() -> notifyInviteEndByServer(msg));
            }

            @Override
            public void onTipsPush(final VoiceCallTopTipsBean tipsBean) {
                if (listener != null)
                    UIHandler.get().post(() -> notifyTipsPush(tipsBean));
            }

            @Override
            public void onCardPush(final VoiceCallCardBean voiceCallCardBean) {
                if (listener != null)
                    UIHandler.get().post(() -> notifyCardPush(voiceCallCardBean));
            }

            @Override
            public void onGodMoneyPush(final VoiceCallGodMoneyBean voiceCallGodMoneyBean) {
                if (listener != null)
                    UIHandler.get().post(() -> notifyGodMoneyPush(voiceCallGodMoneyBean));
            }
        });
    }

    /**
     * Turns an invite into a session with the inviter as caller and the current user as callee.
     * Busy checks reject in this order: already in a session (code 2), the user-state checker
     * reports busy (3), the play-state checker reports busy (8). If the user already answered, the
     * channel is joined right away; otherwise the invite rings with a 60-second timeout and the
     * call notification.
     */
    public void handleIncomingCall(VoiceCallCMDBean callCMDBean, String sessionType) {
        if (callCMDBean == null)
            return;

        LogUtils.d("onInviteReceivedByInvitee  channel = " + callCMDBean.getChannelId() + " inviterUserId = " + callCMDBean.getInviterUserId());

        //已在通话中
        if (callManager != null && session != null) {
            callManager.rejectInvite(callCMDBean.getChannelId(), 2);
            return;
        }

        if (AppManager2.getInstance().getUserStateChecker() != null && AppManager2.getInstance().getUserStateChecker().isBusy(UserSession.getUserId())) {
            callManager.rejectInvite(callCMDBean.getChannelId(), 3);
            return;
        }

        if (AppManager2.getInstance().getPlayStateChecker() != null && AppManager2.getInstance().getPlayStateChecker().isBusy()) {
            callManager.rejectInvite(callCMDBean.getChannelId(), 8);
            return;
        }

        // create session
        createSession(callCMDBean.getChannelId(), callCMDBean.getInviterUserId(), UserSession.getUserId());

        // The token is handled as in setupCall: Base64-decoded, then decrypted with the channel
        // id.
        String token = EncryptUtils.decrypt(Base64.decode(callCMDBean.getToken(), Base64.DEFAULT), callCMDBean.getChannelId());

        // An empty or null sessionType falls back to NORMAL.
        session.setSessionType(StringUtils.isEmptyOrNullStr(sessionType) ? "NORMAL" : sessionType);
        session.setToken(token);
        session.setTimeTickInterval(callCMDBean.getTimeTickInterval());
        session.setCreateTime(callCMDBean.getCreateTime());
        session.setFreeTime(callCMDBean.getFree());

        session.setCaller(callCMDBean.getCaller());

        UserSession.loadUserInfo(enp -> setBeCallerInfo(enp));

        LogUtils.i("VoiceChat", "应答中...");

        // answering and joinCallback both come from answerCall; prepareCall sets answering without
        // a callback, so such an invite still rings.
        if (answering && joinCallback != null) {
            this.joinChannel(JOIN_CHANNEL_ACCEPT, joinCallback);
        } else {
            UIHandler.get().postDelayed(inviteeTimeoutTask, 60 * 1000L);

            startCallUi();
        }
    }

    private void notifyInviteRefused(String channelID, String accountID, int err) {
        listener.onInviteRefusedByInviter(channelID, accountID, err);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // The order matters: the call is torn down while the engine still exists, then the worker
        // stops, and only then is the engine destroyed. The static field is cleared so that the
        // next initEngine creates a new engine.
        destroyCall();

        stopWorkerThread();

        RtcEngine.destroy();

        rtcEngine = null;
    }

    // ---- the calls the React Native bridge (AppReactNativeModule) makes ----

    /** The call the server created for the current user becomes the session (no call screen). */
    public void setCallBean(CallBean callBean) {
        // No timeout is armed and no call screen is shown; an invalid bean is ignored, as in
        // setupCall.
        setupCall(callBean, false);
    }

    /** Joins the session's channel (type as in joinChannel); callback hears whether the join went out. */
    public void createChannel(int type, Callback<Boolean> callback) {
        joinChannel(type, callback);
    }

    public void setMute(boolean mute) {
        setMuted(mute);
    }

    public void setSpeaker(boolean open) {
        setSpeakerphone(open);
    }

    /** The caller hangs up. */
    public void hangUp(Callback callback) {
        hangupCall(callback);
    }

    /** The callee refuses the ringing call. */
    public void rejectCall(Callback callback) {
        // Goes through cancelCall, so the call ends with code 3 and, on success, the server gets
        // cancelCall.
        cancelCall(callback);
    }

    /** Whether the current user started the session's call. */
    public boolean isCaller() {
        return isCaller(UserSession.getUserId());
    }

    /** Tells the call screens a call command (broadcast "voiceCallCommand", e.g. CALL_OVER). */
    public void sendCommand(String command) {
        // Only broadcasts; the session state does not change here.
        BroadcastCenter.getInstance().action("voiceCallCommand").put("command", command).broadcast();
    }

    /** Ends whatever call there is and frees the engine's channel. */
    public void release() {
        // Same as destroyCall: code -99, with teardown even when leaving the channel fails.
        destroyCall();
    }

    /** A call someone started with the current user (e.g. a match), of session type sessionType. */
    public void startCall(VoiceCallCMDBean callCMDBean, String sessionType) {
        // Handled like an invite from the server, with the given session type and the same busy
        // rejections.
        handleIncomingCall(callCMDBean, sessionType);
    }
}
