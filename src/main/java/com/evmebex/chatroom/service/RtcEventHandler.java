/*
 * Receives the RTC engine's event callbacks for one VoiceService. Most callbacks only call super
 * or log. Join, rejoin, user join and offline, token expiry, effect end, audio mixing and relay
 * events change service state or are forwarded to the client's ChatRoomCallback. The speakingMap
 * and speaking fields are shared with SpeakingTask: each volume indication is handed to a
 * SpeakingTask, which reports through the service binder. Remote mutes edit the same map and
 * report at once. A RemoteException from any forwarded call is printed and not rethrown.
 */
package com.evmebex.chatroom.service;

import android.graphics.Rect;
import android.os.RemoteException;

import androidx.annotation.Nullable;

import com.evmebex.android.lib.broadcast.ProcessBroadcastCenter;
import com.evmebex.android.lib.utils.LogUtils;
import com.evmebex.android.lib.utils.RxUtils;
import com.evmebex.android.lib.utils.ValueOf;
import com.evmebex.chatroom.entity.Speaking;

import io.agora.rtc.IRtcEngineEventHandler;

import java.util.concurrent.ConcurrentHashMap;

/**
 * VoiceService creates one instance as its eventHandler and passes it to RtcEngine.create, so
 * every callback here acts on that service's fields.
 */
public class RtcEventHandler extends IRtcEngineEventHandler {

    /**
     * Holder that is sent to binder.reportSpeaking. Both onUserMuteAudio and SpeakingTask point it
     * at speakingMap just before reporting, so the report carries the map's current state.
     */
    public Speaking speaking = new Speaking();
    /**
     * Keys are uids as strings; the local user is keyed by its UserSession id when one is set.
     * Values are the millisecond time the uid was last marked as speaking. It is written both by
     * SpeakingTask and by onUserMuteAudio, which is why it is a concurrent map.
     */
    public ConcurrentHashMap<String, Long> speakingMap = new ConcurrentHashMap<>(8);
    /**
     * Back-reference used to read callback and binder, and to set joined and apply voice and role
     * settings.
     */
    public final VoiceService service;

    public RtcEventHandler(VoiceService service) {
        super();
        this.service = service;
    }

    @Override
    public void onActiveSpeaker(int uid) {
        super.onActiveSpeaker(uid);
    }

    @Override
    public void onAudioVolumeIndication(@Nullable AudioVolumeInfo[] speakers, int totalVolume) {
        super.onAudioVolumeIndication(speakers, totalVolume);
        // A null or empty batch is dropped before logging and before any SpeakingTask is created,
        // so the speaking state is not refreshed for that interval.
        if ((speakers == null || speakers.length == 0)) return;
        for (AudioVolumeInfo info : speakers) {
            // uid 0 is how the engine marks the local user in a volume batch. Both branches only
            // log.
            if (info.uid == 0) {
                LogUtils.e("onAudioVolumeIndication", "本地数据   speakers.uid===" + speakers[0].uid + "  speakers.volume==" + speakers[0].volume);
            }
            else {
                LogUtils.e("onAudioVolumeIndication", "远端数据   speakers.uid===" + info.uid + "  speakers.volume==" + info.volume);
            }
        }
        // speakingMap is a public field and can be set to null, so it is recreated here before
        // SpeakingTask, which dereferences it without checks in most paths, reads it.
        if (speakingMap == null) {
            speakingMap = new ConcurrentHashMap<>(20);
        }

        // The map update and the report are done by SpeakingTask run through RxUtils.computation,
        // so this callback returns without waiting for them.
        RxUtils.computation(null, new SpeakingTask(this, speakers));
    }

    @Override
    public void onConnectionInterrupted() {
        super.onConnectionInterrupted();
        LogUtils.d("onConnectionInterrupted");
    }

    @Override
    public void onConnectionLost() {
        super.onConnectionLost();
        LogUtils.d("onConnectionLost");
    }

    @Override
    public void onConnectionBanned() {
        super.onConnectionBanned();
        LogUtils.d("onConnectionBanned");
    }

    @Override
    public void onCameraReady() {
        super.onCameraReady();
    }

    @Override
    public void onVideoStopped() {
        super.onVideoStopped();
    }

    @Override
    public void onTokenPrivilegeWillExpire(String token) {
        super.onTokenPrivilegeWillExpire(token);
        LogUtils.d("onTokenPrivilegeWillExpire");
        // callback stays null until the client calls setCallback on the binder, so token expiry is
        // only logged before that. A RemoteException here means the client side could not be
        // reached.
        if (service.callback != null) {
            try {
                service.callback.onTokenWillExpire();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onFirstLocalAudioFrame(int elapsed) {
        super.onFirstLocalAudioFrame(elapsed);
    }

    @Override
    public void onFirstLocalVideoFrame(int width, int height, int elapsed) {
        super.onFirstLocalVideoFrame(width, height, elapsed);
    }

    @Override
    public void onMediaEngineLoadSuccess() {
        super.onMediaEngineLoadSuccess();
    }

    @Override
    public void onMediaEngineStartCallSuccess() {
        super.onMediaEngineStartCallSuccess();
    }

    @Override
    public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
        super.onJoinChannelSuccess(channel, uid, elapsed);
        LogUtils.e("Quill", "onJoinChannelSuccess channel：" + channel + " uid:" + uid + " elapsed" + elapsed);
        // Setting joined makes later startChannel calls switch roles in place instead of creating
        // the engine and joining again.
        service.joined = true;
        if (service.broadcasterMode) {
            // Applies the fixed preset: pitch 100 becomes 1.0 inside applyVoicePreset, then ten
            // equalizer bands and five reverb values. The preset is applied before the role
            // switch, and this path needs rtcEngine to be non-null because applyVoicePreset does
            // not check it.
            service.applyVoicePreset(100 ,0, 3, 4, 0, 0, 4, 0, 0, 2, 2, -1, -7 , 57, 135, 45);
            service.enterBroadcaster();
        }
        else {
            // Non-broadcasters become audience, with the local stream muted and in-ear monitoring
            // off.
            service.switchToAudienceDefault();
        }
        // Announces the connection to other components through ProcessBroadcastCenter before the
        // client callback is told.
        ProcessBroadcastCenter.getInstance().action("SHENG_WANG_CONNECTED").broadcast(service);
        if (service.callback != null) {
            try {
                service.callback.onJoinChannelSuccess(channel, uid, elapsed);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onRejoinChannelSuccess(String channel, int uid, int elapsed) {
        super.onRejoinChannelSuccess(channel, uid, elapsed);
        // After an automatic rejoin only the voice preset is reapplied; the role and mute state
        // are left as they were.
        service.applyVoicePreset(100 ,0, 3, 4, 0, 0, 4, 0, 0, 2, 2, -1, -7 , 57, 135, 45);
        LogUtils.d("Quill", "onRejoinChannelSuccess channel：" + channel + " uid:" + uid + " elapsed" + elapsed);
    }

    @Override
    public void onLeaveChannel(RtcStats stats) {
        super.onLeaveChannel(stats);
        LogUtils.e("onLeaveChannel", stats);
    }

    @Override
    public void onClientRoleChanged(int oldRole, int newRole) {
        super.onClientRoleChanged(oldRole, newRole);
    }

    @Override
    public void onUserJoined(int uid, int elapsed) {
        super.onUserJoined(uid, elapsed);
        if (service.callback != null) {
            try {
                service.callback.onUserJoined(uid, elapsed);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onUserOffline(int uid, int reason) {
        super.onUserOffline(uid, reason);
        if (service.callback != null) {
            try {
                service.callback.onUserOffline(uid, reason);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onUserMuteVideo(int uid, boolean muted) {
        super.onUserMuteVideo(uid, muted);
    }

    @Override
    public void onUserEnableVideo(int uid, boolean enabled) {
        super.onUserEnableVideo(uid, enabled);
    }

    @Override
    public void onUserEnableLocalVideo(int uid, boolean enabled) {
        super.onUserEnableLocalVideo(uid, enabled);
    }

    @Override
    public void onUserMuteAudio(int uid, boolean muted) {
        super.onUserMuteAudio(uid, muted);
        // Only a remote user (uid other than 0) turning mute on clears the entry. Unmuting does
        // nothing here, and the uid shows again only once a later volume indication is loud
        // enough.
        if (uid != 0 && muted) {
            if (speakingMap != null) {
                speakingMap.remove(ValueOf.toString(uid));
            }
            speaking.setSpeakingHashMap(speakingMap);
            try {
                // Reports straight through the binder instead of via SpeakingTask, so the client
                // sees the removal without waiting for the next volume batch.
                service.binder.reportSpeaking(speaking);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onAudioEffectFinished(int soundId) {
        super.onAudioEffectFinished(soundId);
        if (service.callback != null) {
            try {
                service.callback.onAudioEffectFinished(soundId);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onVideoSizeChanged(int uid, int width, int height, int rotation) {
        super.onVideoSizeChanged(uid, width, height, rotation);
    }

    @Override
    public void onRemoteVideoStat(int uid, int delay, int receivedBitrate, int receivedFrameRate) {
        super.onRemoteVideoStat(uid, delay, receivedBitrate, receivedFrameRate);
    }

    @Override
    public void onRemoteVideoStats(RemoteVideoStats stats) {
        super.onRemoteVideoStats(stats);
    }

    @Override
    public void onLocalVideoStats(LocalVideoStats stats) {
        super.onLocalVideoStats(stats);
    }

    @Override
    public void onFirstRemoteVideoDecoded(int uid, int width, int height, int elapsed) {
        super.onFirstRemoteVideoDecoded(uid, width, height, elapsed);
    }

    @Override
    public void onFirstRemoteVideoFrame(int uid, int width, int height, int elapsed) {
        super.onFirstRemoteVideoFrame(uid, width, height, elapsed);
    }

    @Override
    public void onFirstRemoteAudioFrame(int uid, int elapsed) {
        super.onFirstRemoteAudioFrame(uid, elapsed);
    }

    @Override
    public void onCameraFocusAreaChanged(Rect rect) {
        super.onCameraFocusAreaChanged(rect);
    }

    @Override
    public void onLocalVideoStat(int sentBitrate, int sentFrameRate) {
        super.onLocalVideoStat(sentBitrate, sentFrameRate);
    }

    @Override
    public void onApiCallExecuted(int err, String api, String result) {
        super.onApiCallExecuted(err, api, result);
    }

    @Override
    public void onRequestToken() {
        super.onRequestToken();
    }

    @Override
    public void onRtcStats(RtcStats stats) {
        super.onRtcStats(stats);
    }

    @Override
    public void onStreamInjectedStatus(String url, int uid, int status) {
        super.onStreamInjectedStatus(url, uid, status);
        LogUtils.d("Quill", "onStreamInjectedStatus");
    }

    @Override
    public void onStreamMessage(int uid, int streamId, byte[] data) {
        super.onStreamMessage(uid, streamId, data);
    }

    @Override
    public void onStreamMessageError(int uid, int streamId, int error, int missed, int cached) {
        super.onStreamMessageError(uid, streamId, error, missed, cached);
    }

    @Override
    public void onStreamUnpublished(String url) {
        super.onStreamUnpublished(url);
        LogUtils.d("Quill", "onStreamUnpublished url:" + url);
    }

    @Override
    public void onStreamPublished(String url, int error) {
        super.onStreamPublished(url, error);
        LogUtils.d("Quill", "onStreamPublished url:" + url + " error:" + error);
    }

    /**
     * Unlike the other overrides, this one does not call super; it only logs.
     */
    @Override
    public void onTranscodingUpdated() {
        LogUtils.d("Quill", "onTranscodingUpdated");
    }

    @Override
    public void onError(int err) {
        super.onError(err);
        // Every code is only logged; 109 and 123 just get their own log text and cause no
        // reconnect or stop.
        switch (err) {
            case 109:
                LogUtils.d("Quill", "token过期了");
                break;
            case 123:
                LogUtils.d("Quill", "被服务器ban了");
                break;
            default:
                LogUtils.d("Quill", "onError err" + err);
                break;
        }
    }

    @Override
    public void onWarning(int warn) {
        super.onWarning(warn);
        LogUtils.w("Quill", "onWarning warn：" + warn);
    }

    @Override
    public void onAudioQuality(int uid, int quality, short delay, short lost) {
        super.onAudioQuality(uid, quality, delay, lost);
    }

    @Override
    public void onAudioRouteChanged(int routing) {
        super.onAudioRouteChanged(routing);
    }

    @Override
    public void onLastmileQuality(int quality) {
        super.onLastmileQuality(quality);
    }

    @Override
    public void onNetworkQuality(int uid, int txQuality, int rxQuality) {
        super.onNetworkQuality(uid, txQuality, rxQuality);
    }

    @Override
    public void onRtmpStreamingStateChanged(String url, int state, int errCode) {
        super.onRtmpStreamingStateChanged(url, state, errCode);
        LogUtils.d("onRtmpStreamingStateChanged url:" + url + " state:" + state + " errCode:" + errCode);
    }

    @Override
    public void onAudioMixingFinished() {
        super.onAudioMixingFinished();
        service.onAudioMixingEnd();
    }

    @Override
    public void onAudioMixingStateChanged(int state, int errCode) {
        super.onAudioMixingStateChanged(state, errCode);
        // Engine mixing states are reduced to a small code for the client: 711 becomes 1, 713
        // becomes 2, 714 becomes -1, and any other state stays 0. For example, state 713 with
        // errCode 724 is forwarded as (2, 724, the matching message).
        int st = 0;
        switch (state) {
            case 711:
                st = 1;
                break;
            case 713:
                st = 2;
                break;
            case 714:
                st = -1;
                break;
        }
        // errCode values without a case leave the message empty; the raw errCode is still
        // forwarded.
        String message = "";
        switch (errCode) {
            case 701:
                message = "音乐文件打开出错";
                break;
            case 702:
                message = "音乐文件打开太频繁";
                break;
            case 703:
                message = "音乐文件播放中断";
                break;
            case 720:
                message = "成功调用 startAudioMixing 播放音乐文件";
                break;
            case 721:
                message = "音乐文件完成一次循环播放";
                break;
            case 722:
                message = "音乐文件开始新的一次循环播放";
                break;
            case 723:
                message = "音乐文件完成所有循环播放";
                break;
            case 724:
                message = "成功调用 stopAudioMixing 停止播放音乐文件";
                break;
            case 725:
                message = "成功调用 pauseAudioMixing 暂停播放音乐文件";
                break;
            case 726:
                message = "成功调用 resumeAudioMixing 恢复音乐文件播放";
                break;
        }
        if (service.callback != null) {
            try {
                service.callback.onAudioMixingStateChanged(st, errCode, message);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onChannelMediaRelayStateChanged(int state, int code) {
        super.onChannelMediaRelayStateChanged(state, code);
        // relayStateMessage returns an empty string for codes outside 1 to 11, so the log and the
        // callback may carry an empty description.
        LogUtils.e("Quill", "errorOnChannelMediaRelayStateChanged：state:" + state + "  code:" + code + " codestr:" + VoiceService.relayStateMessage(service, code));
        if (service.callback != null) {
            try {
                service.callback.onRelayStateChanged(state, VoiceService.relayStateMessage(service, code));
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onChannelMediaRelayEvent(int code) {
        super.onChannelMediaRelayEvent(code);
        LogUtils.e("Quill", "onChannelMediaRelayEvent:" + code + " codestr:" + VoiceService.relayEventMessage(service, code));
        if (service.callback != null) {
            try {
                // Relay events go through the same onRelayStateChanged as relay state changes,
                // with state fixed at -1 so the client can tell them apart.
                service.callback.onRelayStateChanged(-1, VoiceService.relayEventMessage(service, code));
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Static accessor used by SpeakingTask; it returns the live map, not a snapshot.
     */
    public static ConcurrentHashMap<String, Long> getSpeakingMap(RtcEventHandler handler) {
        return handler.speakingMap;
    }

    /**
     * Static accessor used by SpeakingTask to set the map on the shared Speaking before reporting
     * it.
     */
    public static Speaking getSpeaking(RtcEventHandler handler) {
        return handler.speaking;
    }

}
