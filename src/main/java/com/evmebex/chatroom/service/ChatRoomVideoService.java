/*
 * Extends VoiceService into a chat-room service that adds video encoder setup, CDN-aware channel
 * joining, a rule that forces the broadcaster role, and an optional IjkMediaPlayer whose volume
 * follows the remote-mute state. Many overrides simply forward to VoiceService; the ones with
 * logic decide the client role, whether and how to join the RTC channel, and audio focus. The
 * stored chatRoomInfo drives the notification and both isLiveEnabled and shouldUseCdn. onBind
 * registers the instance with AudioManagerHolder before handing out the binder.
 */
package com.evmebex.chatroom.service;

import android.content.Intent;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.os.Build;
import android.os.IBinder;

import androidx.annotation.Nullable;

import com.evmebex.android.lib.app.AppMaster;
import com.evmebex.android.lib.mmkv.SPHelper;
import com.evmebex.android.lib.utils.DeviceUtils;
import com.evmebex.android.lib.utils.LogUtils;
import com.evmebex.android.lib.utils.StringUtils;
import com.evmebex.android.lib.utils.ValueOf;
import com.evmebex.chatroom.entity.ChatRoomInfo;
import com.evmebex.chatroom.entity.ChatRoomPublish;

import io.agora.rtc.video.VideoEncoderConfiguration;

import app.core.user.UserSession;
import app.core.chatroom.voice.AudioManagerHolder;
import app.core.chatroom.voice.ChatRoomService;
import app.core.chatroom.callback.ChatRoomCallback;
import app.core.chatroom.manager.ChatRoomManager;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public class ChatRoomVideoService extends VoiceService implements ChatRoomService {
    /**
     * Assigned outside this class; setPlayerVolume and releasePlayer both null-check it, and
     * releasePlayer clears it, so a second release does nothing.
     */
    public IjkMediaPlayer mediaPlayer;

    @Override
    public IBinder asBinder() {
        return null;
    }

    @Override
    public void callback(ChatRoomCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onEngineInitialized() {
        // The parent may leave rtcEngine null, so it is created here before the video calls below,
        // which dereference it without a check.
        super.onEngineInitialized();
        if (rtcEngine == null) {
            initRtcEngine();
        }
        applyVideoEncoderConfig(VideoEncoderConfiguration.VD_480x480);//初始化视频
        rtcEngine.enableDualStreamMode(false);//禁用双码流模式
    }

    /**
     * 应用视频配置
     *
     * @param videoDimensions 视频维度
     */
    public void applyVideoEncoderConfig(VideoEncoderConfiguration.VideoDimensions videoDimensions) {
        // Only the dimensions vary; frame rate (24 fps), the bitrate argument 0 and adaptive
        // orientation are fixed for every call.
        VideoEncoderConfiguration configuration = new VideoEncoderConfiguration(videoDimensions,
                VideoEncoderConfiguration.FRAME_RATE.FRAME_RATE_FPS_24,
                0, VideoEncoderConfiguration.ORIENTATION_MODE.ORIENTATION_MODE_ADAPTIVE);
        rtcEngine.setVideoEncoderConfiguration(configuration);
    }


    @Override
    public void setChatRoomInfo(ChatRoomInfo chatRoomInfo) {
        // Replaces the info read by isLiveEnabled and shouldUseCdn; non-null info shows the
        // notification, null hides it.
        this.chatRoomInfo = chatRoomInfo;
        if (chatRoomInfo != null) {
           showNotification(true);
        } else {
            hideNotification();
        }
    }

    @Override
    public boolean switchToAudienceDefault() {
        // Returns true when the engine is null or no role change was attempted; otherwise true
        // only if setClientRole returned 0.
        boolean flag = true;
        int res = 0;
        if (rtcEngine != null) {
            // 切换为观众角色
            if (!conferenceActive && !ChatRoomManager.getInstance().isHost()) {
                // Here conferenceActive and host are both false, so setClientRole still upgrades
                // this request to role 1 only when broadcasting is set.
                res = setClientRole(2);
            }
            // The in-ear preference is reset and local audio muted whether or not the role switch
            // succeeded.
            SPHelper.write("chatroomInEar",0);
            rtcEngine.muteLocalAudioStream(true);
            micUnmuted = false;
        }
        flag = (res == 0);
        return flag;
    }

    @Override
    public void setSpeakerphone(boolean on) {
        super.setSpeakerphone(on);
    }

    @Override
    public boolean isSpeakerphoneOn() {
        boolean isSpeakerphoneOn = super.isSpeakerphoneOn();
        return isSpeakerphoneOn;
    }

    @Override
    public int startAudioMixing(String filePath, boolean loopback, boolean replace, int cycle) {
        return super.startAudioMixing(filePath, loopback, replace, cycle);
    }

    @Override
    public int adjustMixingPublishVolumeResult(int volume) {
        return super.adjustMixingPublishVolumeResult(volume);
    }

    @Override
    public int adjustMixingPlayoutVolumeResult(int volume) {
        LogUtils.e("startLooperBGM  ---->"+volume);
        return super.adjustMixingPlayoutVolumeResult(volume);
    }

    @Override
    public int stopMixingResult() {
        return super.stopMixingResult();
    }

    @Override
    public int pauseMixingResult() {
        return super.pauseMixingResult();
    }

    @Override
    public long getAudioMixingPosition() {
        return super.getAudioMixingPosition();
    }

    @Override
    public int resumeMixingResult() {
        return super.resumeMixingResult();
    }

    @Override
    public int adjustPlaybackVolume(int volume) {
        return super.adjustPlaybackVolume(volume);
    }

    @Override
    public int setClientRole(int role) {
        // && binds tighter than ||, so this reads (host AND live enabled) OR conferenceActive OR
        // broadcasting; e.g. a host with live disabled, no conference and not broadcasting keeps
        // the requested role 2.
        if (ChatRoomManager.getInstance().isHost() && isLiveEnabled() || conferenceActive || broadcasting) { // 这些情况下固定使用角色 1（主播）
            return super.setClientRole(1);
        }
        return super.setClientRole(role);
    }

    @Override
    public int setClientRoleResult(int role) {
        return super.setClientRoleResult(role);
    }

    @Override
    public boolean isLiveEnabled() {
        // True only when info exists, its publish-CDN flag is set, and the publish URL is
        // non-empty.
        return chatRoomInfo != null && chatRoomInfo.isPublishCDN() && !StringUtils.isEmptyOrNullStr(chatRoomInfo.getPublishUrl());
    }

    public boolean shouldUseCdn() {
        // Being on mic always rules out CDN playback, whatever the room info says.
        if (ChatRoomManager.getInstance().isOnMic()) return false;
        return chatRoomInfo != null && chatRoomInfo.isPlayCDN();
    }

    @Override
    public void publishLive(ChatRoomPublish chatRoomPublish) {
        super.publishLive(chatRoomPublish);
    }

    @Override
    public void startChannelAsAudience(boolean recordingAudio) {
        super.startChannelAsAudience(recordingAudio);
    }

    @Override
    public void renewToken() {
        super.renewToken();
    }

    @Override
    public void closeMic(boolean isClose) {
        // Forwards the flag to renewTokenAndMute, which both renews the token and applies the
        // mute.
        super.renewTokenAndMute(isClose);
    }

    @Override
    public void muteAllRemote(boolean isMute) {
        super.muteAllRemote(isMute);
        // Keeps the media player in step with RTC remote audio: volume 0 when muting, 1 when
        // unmuting.
        setPlayerVolume(isMute?0:1);
    }

    @Override
    public void joinChannel(String mic, String channelName, String token, boolean isBroadcaster) {
        // Returns silently, without calling onConnectFailed, when there is no engine, no network
        // or no token.
        if (rtcEngine == null || !DeviceUtils.isNetWorkConnected(this) || StringUtils.isEmptyOrNullStr(token))
            return;
        LogUtils.d("Kai", "userLinkMic channel：" + channelName);
        int uid = ValueOf.toInt(mic);
        // A mic value that converts to 0 falls back to the session user's id as the RTC uid.
        uid = (uid == 0) ? ValueOf.toInt(UserSession.getUserId()) : uid;
        broadcasterMode = isBroadcaster;
        AudioManager localAudioManager = (AudioManager) AppMaster.getInstance().getAppContext().getSystemService("audio");
        // From API 26 one AudioFocusRequest is built and cached in the field so the same object is
        // reused on later joins and can be abandoned on leave; older versions use the legacy
        // stream-based call. The focus result is not checked.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
            if (audioFocusRequest == null) {
                audioFocusRequest = new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK)
                        .setAcceptsDelayedFocusGain(true)
                        .setOnAudioFocusChangeListener((focus) -> {})
                        .build();
            }
            localAudioManager.requestAudioFocus(audioFocusRequest);
        } else {
            localAudioManager.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK);
        }
        // The user joins with local video and audio muted, so nothing is published until unmuted
        // elsewhere.
        rtcEngine.muteLocalVideoStream(true);
        rtcEngine.muteLocalAudioStream(true);
        if (shouldUseCdn()) {
            if (ChatRoomManager.getInstance().isOnMic()) {
                if (rtcEngine.joinChannel(null, channelName, "acme chatroom", uid) != 0)
                    onConnectFailed();
            }
        } else {
            LogUtils.d("Kai", "joinChannel roomName:" + channelName + " uid:" + uid);
            // Non-CDN path joins with the supplied token; any nonzero return from joinChannel is
            // reported through onConnectFailed.
            if (rtcEngine.joinChannel(token, channelName, "acme chatroom", uid) != 0) {
                onConnectFailed();
            }
        }
    }

    public void setPlayerVolume(float volumeLeft) {
        if (mediaPlayer != null) {
            mediaPlayer.setVolume(volumeLeft, volumeLeft);
        }
    }

    public void releasePlayer() {
        if (mediaPlayer != null) {
            // Listeners are detached first so no error or prepared callback reaches this service
            // during teardown.
            mediaPlayer.setOnErrorListener(null);
            mediaPlayer.setOnPreparedListener(null);
            mediaPlayer.stop();
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    public void leaveAndStop() {
        if (rtcEngine != null) {
            // Stops the local preview before the parent leaves the channel.
            rtcEngine.stopPreview();
        }
        // super.leaveAndStop() abandons the focus request through stopConference.
        super.leaveAndStop();
    }

    @Override
    public void setInEarMonitor(boolean isSelect) {
        super.setInEarMonitor(isSelect);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Registers this service before the binder is returned, so the holder can reach it once a
        // client is bound.
        AudioManagerHolder.getInstance().setChatRoomService(this);
        return super.onBind(intent);
    }

    @Override
    public void initRtcEngine() {
        super.initRtcEngine();
    }
}
