/*
 * Android service that owns the RTC engine for one chat room and exposes it through the
 * ChatRoomService.Stub binder, most of whose methods call the same-named method here. A client
 * binds, sets its callback and ChatRoomInfo, then starts the channel. startChannel creates the
 * engine on a new thread and joins muted, using the token, user id and room name from the room's
 * live config. RtcEventHandler then marks joined and picks broadcaster or audience. The engine
 * wrappers return -1 or do nothing while rtcEngine is null. stopConference and onDestroy leave the
 * channel and release focus, effects and the notification.
 */
package com.evmebex.chatroom.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.media.audiofx.AcousticEchoCanceler;
import android.media.audiofx.NoiseSuppressor;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;

import com.evmebex.android.chatroom.Seat;
import com.evmebex.android.lib.app.AppMaster;
import com.evmebex.android.lib.broadcast.ProcessBroadcastCenter;
import com.evmebex.android.lib.utils.DateUtil;
import com.evmebex.android.lib.utils.DeviceUtils;
import com.evmebex.android.lib.utils.FileLogUtils;
import com.evmebex.android.lib.utils.FileUtils;
import com.evmebex.android.lib.utils.LogUtils;
import com.evmebex.android.lib.utils.ResUtil;
import com.evmebex.android.lib.utils.RxUtils;
import com.evmebex.android.lib.utils.StringUtils;
import com.evmebex.android.lib.utils.TimeManager;
import com.evmebex.android.lib.utils.ToastUtil;
import com.evmebex.android.lib.utils.ValueOf;
import com.evmebex.chatroom.R;
import com.evmebex.chatroom.activity.ChatRoomActivity;
import com.evmebex.chatroom.entity.ChannelMediaConfig;
import com.evmebex.chatroom.entity.ChatRoomInfo;
import com.evmebex.chatroom.entity.ChatRoomPublish;
import com.evmebex.chatroom.entity.ChatRoomStatusInfo;
import com.evmebex.chatroom.entity.Speaking;
import com.evmebex.im.sdk.util.IMUtil;

import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;
import io.agora.rtc.live.LiveTranscoding;
import io.agora.rtc.video.AgoraImage;
import io.agora.rtc.video.ChannelMediaInfo;
import io.agora.rtc.video.ChannelMediaRelayConfiguration;

import app.core.user.UserSession;
import app.core.chatroom.callback.ChatRoomCallback;
import app.core.chatroom.voice.AudioManagerHolder;
import app.core.chatroom.voice.ChatRoomService;
import app.module.chatroom.util.RoomUtils;
import app.module.chatroom.message.bridge.RoomBridge;
import core.chat.room.message.ChatMessageManager;
import app.core.chatroom.manager.ChatRoomManager;
import app.module.track.TrackEvent;
import app.module.rtc.RtcConfig;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class VoiceService extends Service {

    /**
     * Set only through the binder's setChatRoomInfo. It supplies room id, template, tokens, user
     * id, room name, audio profile, publish URL and seats. Each reader here handles it being null.
     */
    public ChatRoomInfo chatRoomInfo;
    public int clientRoleFlag;
    public int audioScenario;
    /**
     * Client-side callback set through the binder. It stays null until setCallback, and the code
     * checks for null before each use.
     */
    public ChatRoomCallback callback;
    /**
     * Null until initRtcEngine creates it. applyVoicePreset, the onNext in updateLiveTranscoding
     * and the delayed unmute in setBroadcaster use it without a null check.
     */
    public RtcEngine rtcEngine;// 引擎对象

    /**
     * Stub returned from onBind. Most methods delegate to this service. The exceptions:
     * setClientRoleType, setAudioScenario and setClientRoleFlag only store a field,
     * setChatRoomInfo also shows or hides the notification, reportSpeaking forwards to the
     * callback, and stopSelf can end the process.
     */
    public ChatRoomService.Stub binder = new ChatRoomService.Stub() {
        @Override
        public void stopAudioRecording() {
            VoiceService.this.stopAudioRecording();
        }

        @Override
        public long getAudioMixingPosition() throws RemoteException {
            return VoiceService.this.getAudioMixingPosition();
        }

        @Override
        public void setClientRoleType(int type) throws RemoteException {
            VoiceService.this.clientRoleType = type;
        }

        @Override
        public void restartChannelWithRole(boolean isBroadcasting) {
            VoiceService.this.restartChannelWithRole(isBroadcasting);
        }

        @Override
        public void applyVoiceEffects(double pitch, int band1, int band2, int band3, int band4, int band5, int band6, int band7, int band8, int band9, int band10, int reverbDelay, int dry, int reverbWet, int size, int brightness) {
            VoiceService.this.applyVoiceEffects(pitch, band1, band2, band3, band4, band5, band6, band7, band8, band9, band10, reverbDelay, dry, reverbWet, size, brightness);
        }

        @Override
        public void setAudioMixingPosition(int position) {
            VoiceService.this.setAudioMixingPosition(position);
        }

        @Override
        public int stopChannelRelay() throws RemoteException {
            return VoiceService.this.stopChannelRelay();
        }

        @Override
        public int getAudioMixingPositionInt() {
            return VoiceService.this.getAudioMixingPositionInt();
        }

        @Override
        public void pauseMixing() {
            VoiceService.this.pauseMixing();
        }

        @Override
        public int resumeAllChannelRelay() throws RemoteException {
            return VoiceService.this.resumeAllChannelRelay();
        }

        @Override
        public int pauseMixingResult() throws RemoteException {
            return VoiceService.this.pauseMixingResult();
        }

        @Override
        public void setInEarMonitor(boolean enabled) throws RemoteException {
            VoiceService.this.setInEarMonitor(enabled);
        }

        @Override
        public boolean enterBroadcaster() {
            return VoiceService.this.enterBroadcaster();
        }

        @Override
        public void startRecording() {
            VoiceService.this.startRecording();
        }

        @Override
        public void setCallback(ChatRoomCallback callback) throws RemoteException {
            VoiceService.this.callback = callback;
        }

        @Override
        public void stopAudioMixing() {
            VoiceService.this.stopAudioMixing();
        }

        @Override
        public void setChatRoomInfo(ChatRoomInfo info) {
            // A non-null room shows the notification with a tap target into the room; null removes
            // the foreground notification.
            chatRoomInfo = info;
            if (info != null) {
                showNotification(true);
            }
            else {
                hideNotification();
            }
        }

        @Override
        public int startAudioMixing(String filePath, boolean loopback, boolean replace, int cycle) throws RemoteException {
            return VoiceService.this.startAudioMixing(filePath, loopback, replace, cycle);
        }

        @Override
        public void leaveAndStop() throws RemoteException {
            VoiceService.this.leaveAndStop();
        }

        @Override
        public void adjustMixingPublishVolume(int volume) {
            VoiceService.this.adjustMixingPublishVolume(volume);
        }

        @Override
        public int setClientRole(int role) throws RemoteException {
            return VoiceService.this.setClientRole(role);
        }

        @Override
        public void adjustMixingPlayoutVolume(int volume) {
            VoiceService.this.adjustMixingPlayoutVolume(volume);
        }

        @Override
        public boolean switchToAudienceDefault() {
            return VoiceService.this.switchToAudienceDefault();
        }

        @Override
        public void startChannelAsAudience(boolean force) throws RemoteException {
            VoiceService.this.startChannelAsAudience(force);
        }

        @Override
        public int adjustMixingPublishVolumeResult(int volume) throws RemoteException {
            return VoiceService.this.adjustMixingPublishVolumeResult(volume);
        }

        @Override
        public void setSpeakerphone(boolean on) throws RemoteException {
            VoiceService.this.setSpeakerphone(on);
        }

        @Override
        public void resumeMixing() {
            VoiceService.this.resumeMixing();
        }

        @Override
        public int resumeMixingResult() throws RemoteException {
            return VoiceService.this.resumeMixingResult();
        }

        @Override
        public void startChannelWithMode(boolean isAnchor) {
            VoiceService.this.startChannelWithMode(isAnchor);
        }

        @Override
        public void muteRemoteAudio(int uid, boolean mute) {
            VoiceService.this.muteRemoteAudio(uid, mute);
        }

        @Override
        public int adjustMixingPlayoutVolumeResult(int volume) throws RemoteException {
            return VoiceService.this.adjustMixingPlayoutVolumeResult(volume);
        }

        @Override
        public int adjustPlaybackVolume(int volume) throws RemoteException {
            return VoiceService.this.adjustPlaybackVolume(volume);
        }

        @Override
        public int getAudioMixingPublishVolume() {
            return VoiceService.this.getAudioMixingPublishVolume();
        }

        @Override
        public int startMixingWithRange(String filePath, boolean loopback, boolean replace, int cycle, int startPos) {
            return VoiceService.this.startMixingWithRange(filePath, loopback, replace, cycle, startPos);
        }

        @Override
        public void muteAllRemote(boolean mute) {
            VoiceService.this.muteAllRemote(mute);
        }

        @Override
        public boolean isSpeakerphoneOn() throws RemoteException {
            return VoiceService.this.isSpeakerphoneOn();
        }

        @Override
        public int getEffectCurrentPosition(int soundId) {
            return VoiceService.this.getEffectCurrentPosition(soundId);
        }

        @Override
        public int getEffectDuration(String s) {
            return VoiceService.this.getEffectDuration(s);
        }

        @Override
        public double getEffectsVolume() {
            return VoiceService.this.getEffectsVolume();
        }

        @Override
        public int getMixingPlayoutVolume() {
            return VoiceService.this.getMixingPlayoutVolume();
        }

        @Override
        public int startRelay(ChannelMediaConfig config) throws RemoteException {
            return VoiceService.this.startRelay(config);
        }

        @Override
        public int pauseAllChannelRelay() throws RemoteException {
            return VoiceService.this.pauseAllChannelRelay();
        }

        @Override
        public void reportSpeaking(Speaking speaking) throws RemoteException {
            // Catches every Exception, not just RemoteException, so a failing client callback does
            // not propagate back into SpeakingTask or RtcEventHandler.
            if (callback != null) {
                try {
                    callback.onSpeakingUpdated(speaking);
                } catch (Exception err) {
                    err.printStackTrace();
                }
            }
        }

        @Override
        public int stopMixingResult() throws RemoteException {
            return VoiceService.this.stopMixingResult();
        }

        @Override
        public int pauseAllEffects() {
            return VoiceService.this.pauseAllEffects();
        }

        @Override
        public int pauseEffect(int soundId) {
            return VoiceService.this.pauseEffect(soundId);
        }

        @Override
        public int playEffect(int soundId, String filePath, int loopCount, double pitch, double pan, double gain, boolean publish, int startPos) {
            return VoiceService.this.playEffect(soundId, filePath, loopCount, pitch, pan, gain, publish, startPos);
        }

        @Override
        public int preloadEffect(int soundId, String filePath) {
            return VoiceService.this.preloadEffect(soundId, filePath);
        }

        @Override
        public void setAudioScenario(int scenario) throws RemoteException {
            VoiceService.this.audioScenario = scenario;
        }

        @Override
        public void renewToken() {
            VoiceService.this.renewToken();
        }

        @Override
        public int resumeAllEffects() {
            return VoiceService.this.resumeAllEffects();
        }

        @Override
        public int resumeEffect(int soundId) {
            return VoiceService.this.resumeEffect(soundId);
        }

        @Override
        public int setEffectPosition(int soundId, int pos) {
            return VoiceService.this.setEffectPosition(soundId, pos);
        }

        @Override
        public int setEffectsVolume(double volume) {
            return VoiceService.this.setEffectsVolume(volume);
        }

        @Override
        public int setVolumeOfEffect(int soundId, double volume) {
            return VoiceService.this.setVolumeOfEffect(soundId, volume);
        }

        @Override
        public int stopAllEffects() {
            return VoiceService.this.stopAllEffects();
        }

        @Override
        public int stopEffect(int soundId) {
            return VoiceService.this.stopEffect(soundId);
        }

        @Override
        public void stopSelf() {
            try {
                VoiceService.this.stopSelf();
                // Outside the main process the whole process is killed right after stopSelf is
                // requested.
                if (!IMUtil.isMainProcess()) {
                    android.os.Process.killProcess(android.os.Process.myPid());
                }
            } catch (Exception err) {
                err.printStackTrace();
            }
        }

        @Override
        public void setClientRoleFlag(int flag) throws RemoteException {
            VoiceService.this.clientRoleFlag = flag;
        }

        @Override
        public void onSessionStart(int sessionId) {
            VoiceService.this.onSessionStart(sessionId);
        }

        @Override
        public void publishLive(ChatRoomPublish enableLive) throws RemoteException {
            VoiceService.this.publishLive(enableLive);
        }

        @Override
        public void adjustMixingVolume(int volume) {
            VoiceService.this.adjustMixingVolume(volume);
        }

        @Override
        public int unloadEffect(int soundId) {
            return VoiceService.this.unloadEffect(soundId);
        }

        @Override
        public void renewTokenAndMute(boolean broadcaster) {
            VoiceService.this.renewTokenAndMute(broadcaster);
        }

        @Override
        public int setClientRoleResult(int role) throws RemoteException {
            return VoiceService.this.setClientRoleResult(role);
        }

        @Override
        public void resetVoiceEffects() {
            VoiceService.this.resetVoiceEffects();
        }

        @Override
        public int getMixingDuration() {
            return VoiceService.this.getMixingDuration();
        }
    };

    /**
     * Built at field initialisation with this service, so the handler's service reference is valid
     * before the engine exists.
     */
    public final IRtcEngineEventHandler eventHandler = new RtcEventHandler(this);

    /**
     * One id shared by notify, startForeground and cancel, so each replaces or removes the same
     * notification.
     */
    public static int notificationId = 153;
    public boolean reconnecting = false;
    // 是否加入了频道
    public boolean joined = false;
    // 是否正在向流cdn推流
    public boolean publishingCdn = false;
    // 是否广播模式
    public boolean broadcasterMode = false;
    // 通话是否开启
    public boolean conferenceActive = false;
    // 是否开始广播
    public boolean broadcasting = false;
    // 客户端角色
    public int clientRoleType;

    /**
     * -1 is never a real setting, so the first applyAudioSetting always applies. startChannel
     * resets it to -1 when it destroys the engine, so the new engine gets the volume again.
     */
    public int lastAudioSetting = -1;
    /**
     * Gate for in-ear monitoring. It becomes true only in setBroadcaster, immediately or after the
     * delayed unmute, and false in switchToAudience.
     */
    public boolean micUnmuted = false;

    public LiveTranscoding liveTranscoding;

    /**
     * Message 1 is the reconnect tick. While reconnecting is set and the device is offline it
     * reschedules itself through scheduleReconnect every 500 ms. Once the network is back it only
     * logs.
     */
    public Handler reconnectHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    if (reconnecting) {
                        if (!DeviceUtils.isNetWorkConnected(VoiceService.this)) {
                            scheduleReconnect();
                            return;
                        }
                        LogUtils.d("Quill", "do reconnecting ...");
                    }
                    break;
            }
        }
    };

    /**
     * Created per audio session in createAudioEffects and released before any recreation and in
     * onDestroy.
     */
    public NoiseSuppressor noiseSuppressor = null;
    public AcousticEchoCanceler echoCanceler = null;
    /**
     * Kept so abandonAudioFocus can release the same request object on API 26 and above.
     */
    protected AudioFocusRequest audioFocusRequest = null;


    public VoiceService() {
    }

    /**
     * Called at the end of a successful initRtcEngine; it does nothing in this class.
     */
    public void onEngineInitialized() {

    }

    /**
     * Called from RtcEventHandler when audio mixing finishes; it does nothing in this class.
     */
    public void onAudioMixingEnd() {

    }

    public void onSessionStart(int sessionId) {

    }

    /**
     * Existing effects are released first, so at most one of each exists. If the noise suppressor
     * is unavailable, the method returns before the echo canceler is tried, so neither is created.
     * setBroadcaster calls this with session 0.
     */
    public void createAudioEffects(int sessionId) {
        releaseAudioEffects();
        if (!NoiseSuppressor.isAvailable()) {
            return;
        }
        noiseSuppressor = NoiseSuppressor.create(sessionId);

        if (!AcousticEchoCanceler.isAvailable()) {
            return;
        }
        echoCanceler = AcousticEchoCanceler.create(sessionId);
    }

    private void releaseAudioEffects() {
        if (noiseSuppressor != null) {
            noiseSuppressor.release();
            noiseSuppressor = null;
        }
        if (echoCanceler != null) {
            echoCanceler.release();
            echoCanceler = null;
        }
    }

    /**
     * Pre-26 devices abandon with a null listener, matching the null listener passed to
     * requestAudioFocus in joinChannel.
     */
    private void abandonAudioFocus() {
        AudioManager audioManager = (AudioManager) AppMaster.getInstance().getAppContext().getSystemService(AUDIO_SERVICE);
        if (audioManager == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= 26) {
            if (audioFocusRequest != null) {
                audioManager.abandonAudioFocusRequest(audioFocusRequest);
                audioFocusRequest = null;
            }
        } else {
            audioManager.abandonAudioFocus(null);
        }
    }

    /**
     * Effects that were never created are skipped, so this is a no-op when createAudioEffects
     * returned early.
     */
    public void setNoiseAndEchoEnabled(boolean noiseEnabled, boolean echoEnabled) {
        if (noiseSuppressor != null) {
            noiseSuppressor.setEnabled(noiseEnabled);
        }

        if (echoCanceler != null) {
            echoCanceler.setEnabled(echoEnabled);
        }
    }

    public final ChatRoomInfo getChatRoomInfo() {
        return chatRoomInfo;
    }

    /**
     * Returning false makes publishLive, updateLiveTranscoding and addStreamCdn return at their
     * first check.
     */
    public boolean isLiveEnabled() {
        return false;
    }

    /**
     * Pending ticks are removed first, so only one reconnect message is queued at a time.
     */
    public void scheduleReconnect() {
        LogUtils.d("Quill", "正在重连...");
        reconnectHandler.removeCallbacksAndMessages(null);
        Message message = reconnectHandler.obtainMessage(1);
        reconnectHandler.sendMessageDelayed(message, 500);
    }

    /**
     * 0 stands for "no room" and is what showNotification tests before building a tap target.
     */
    public final long getRoomId() {
        if (chatRoomInfo != null && chatRoomInfo.getRoom() != null)
            return chatRoomInfo.getRoom().getId();
        return 0;
    }

    public final String getRoomToken2() {
        // Returns null unless the whole chain down to a non-empty room token exists. renewToken
        // passes this value to the engine unchanged.
        if (chatRoomInfo != null && chatRoomInfo.getLiveConfig() != null && chatRoomInfo.getLiveConfig().getPublish() != null && !StringUtils.isEmptyOrNullStr(chatRoomInfo.getLiveConfig().getPublish().getRoomToken())) {
            return chatRoomInfo.getLiveConfig().getPublish().getRoomToken();
        }
        return null;
    }

    public final int getRoomTemplate() {
        if (chatRoomInfo != null && chatRoomInfo.getRoom() != null)
            return chatRoomInfo.getRoom().getTemplate();
        return 0;
    }

    /**
     * In-ear monitoring is switched on only while the mic is unmuted. For example, an audience
     * member asking for true gets it switched off with volume 0; a broadcaster gets volume 100 for
     * true and 0 for false.
     */
    public void setInEarMonitor(boolean enabled) {
        if (rtcEngine != null) {
            if (micUnmuted) {
                rtcEngine.enableInEarMonitoring(enabled);
                rtcEngine.setInEarMonitoringVolume(enabled ? 100 : 0);
            } else {
                rtcEngine.enableInEarMonitoring(false);
                rtcEngine.setInEarMonitoringVolume(0);
            }
        }
    }

    // 均衡器频段下标 0-9，混响参数下标 0-4
    public void applyVoicePreset(int voicePitch, int band31, int band62, int band125, int band250, int band500, int band1k, int band2k, int band4k, int band8k, int band16k, int reverbRoomSize, int reverbWetDelay, int reverbStrength, int reverbDryLevel, int reverbWetLevel) {
        rtcEngine.setLocalVoicePitch(voicePitch * 1.0f / 100 > 0.5f ? voicePitch * 1.0f / 100 : 0.5f);
        rtcEngine.setLocalVoiceEqualization(0, band31);
        rtcEngine.setLocalVoiceEqualization(1, band62);
        rtcEngine.setLocalVoiceEqualization(2, band125);
        rtcEngine.setLocalVoiceEqualization(3, band250);
        rtcEngine.setLocalVoiceEqualization(4, band500);
        rtcEngine.setLocalVoiceEqualization(5, band1k);
        rtcEngine.setLocalVoiceEqualization(6, band2k);
        rtcEngine.setLocalVoiceEqualization(7, band4k);
        rtcEngine.setLocalVoiceEqualization(8, band8k);
        rtcEngine.setLocalVoiceEqualization(9, band16k);

        rtcEngine.setLocalVoiceReverb(2, reverbRoomSize);
        rtcEngine.setLocalVoiceReverb(3, reverbWetDelay);
        rtcEngine.setLocalVoiceReverb(4, reverbStrength);
        rtcEngine.setLocalVoiceReverb(0, reverbDryLevel);
        rtcEngine.setLocalVoiceReverb(1, reverbWetLevel);
    }

    /**
     * Pitch goes to the engine as given. The last five arguments go by position to reverb keys 0
     * to 4, so binder callers must pass them in that order.
     */
    public void applyVoiceEffects(double voicePitch, int band31, int band62, int band125, int band250, int band500, int band1k, int band2k, int band4k, int band8k, int band16k, int reverbDryLevel, int reverbWetLevel, int reverbRoomSize, int reverbWetDelay, int reverbStrength) {
        if (rtcEngine != null) {
            rtcEngine.setLocalVoicePitch(voicePitch);
            rtcEngine.setLocalVoiceEqualization(0, band31);
            rtcEngine.setLocalVoiceEqualization(1, band62);
            rtcEngine.setLocalVoiceEqualization(2, band125);
            rtcEngine.setLocalVoiceEqualization(3, band250);
            rtcEngine.setLocalVoiceEqualization(4, band500);
            rtcEngine.setLocalVoiceEqualization(5, band1k);
            rtcEngine.setLocalVoiceEqualization(6, band2k);
            rtcEngine.setLocalVoiceEqualization(7, band4k);
            rtcEngine.setLocalVoiceEqualization(8, band8k);
            rtcEngine.setLocalVoiceEqualization(9, band16k);
            rtcEngine.setLocalVoiceReverb(0, reverbDryLevel);
            rtcEngine.setLocalVoiceReverb(1, reverbWetLevel);
            rtcEngine.setLocalVoiceReverb(2, reverbRoomSize);
            rtcEngine.setLocalVoiceReverb(3, reverbWetDelay);
            rtcEngine.setLocalVoiceReverb(4, reverbStrength);
        }
    }

    /**
     * Pitch 1.0 and every band and reverb value 0 is treated as the neutral voice.
     */
    public void resetVoiceEffects() {
        applyVoiceEffects(1.0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0);
    }

    /**
     * The volume is changed only when the app setting changed. For example, last -1 and setting 50
     * calls adjustPlaybackVolume(50), which sends 100 to the engine, and stores 50.
     */
    public void applyAudioSetting() {
        int setting = ChatRoomManager.getInstance().getAudioSetting();
        if (lastAudioSetting != setting) {
            adjustPlaybackVolume(setting);
            lastAudioSetting = setting;
        }
    }

    /**
     * Runs on the thread started by startChannel. An exception while creating the engine is
     * printed. A null engine then calls onConnectFailed, which stops the service. After that come
     * channel profile 1, the room's audio profile, in-ear off, and a volume indication every 2000
     * ms with smoothing 3 and voice-activity reporting, which drives SpeakingTask.
     */
    public void initRtcEngine() {
        try {
            String appId = RtcConfig.getAppId();
            rtcEngine = RtcEngine.create(AppMaster.getInstance().getAppContext(), appId, eventHandler);
            FileUtils.mkDirs(FileLogUtils.getDir());
            rtcEngine.setLogFile(FileLogUtils.getDir() + File.separator + "log.txt");
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (rtcEngine == null) {
            onConnectFailed();
            return;
        }
        rtcEngine.setChannelProfile(1);
        rtcEngine.enableAudio();
        applyAudioProfile();
        setInEarMonitor(false);
        rtcEngine.enableAudioVolumeIndication(2000, 3, true);
        onEngineInitialized();
        LogUtils.e("开始混音---mRtcEngine----option()----");
    }


    public boolean enterBroadcaster() {
        return setBroadcaster(false);
    }

    public boolean switchToAudienceDefault() {
        return switchToAudience(false);
    }

    /**
     * The setting is doubled before reaching the engine, so 50 becomes 100; there is no clamping.
     */
    public int adjustPlaybackVolume(int volume) {
        if (rtcEngine != null) {
            LogUtils.e("Quill", "adjustPlaybackSignalVolume:" + volume);
            return rtcEngine.adjustPlaybackSignalVolume(volume * 2);
        }
        return -1;
    }

    /**
     * Missing engine, no network or an empty token returns silently, with no failure broadcast. A
     * userId that parses to 0 falls back to the session's user id. The local stream is muted
     * before joining, so nothing is published until setBroadcaster unmutes it. Join results 0 and
     * -17 count as started; any other result calls onConnectFailed.
     */
    public void joinChannel(String userId, String roomName, String roomToken, boolean asBroadcaster) {
        if (rtcEngine == null || !DeviceUtils.isNetWorkConnected(this) || StringUtils.isEmptyOrNullStr(roomToken)) {
            return;
        }
        int uid = ValueOf.toInt(userId);
        if (uid == 0) {
            uid = ValueOf.toInt(UserSession.getUserId());
        }
        broadcasterMode = asBroadcaster;
        LogUtils.e("Quill", "joinChannel roomName:" + roomName + " uid:" + uid);
        // 请求音频焦点
        AudioManager audioManager = (AudioManager) AppMaster.getInstance().getAppContext().getSystemService(AUDIO_SERVICE);
        if (Build.VERSION.SDK_INT >= 26) {
            AudioFocusRequest focusRequest = new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK)
                    .setAcceptsDelayedFocusGain(true)
                    .setOnAudioFocusChangeListener(i -> { })
                    .build();
            audioManager.requestAudioFocus(focusRequest);
            audioFocusRequest = focusRequest;
        } else {
            audioManager.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK);
        }
        rtcEngine.muteLocalAudioStream(true);
        int connectResult = rtcEngine.joinChannel(roomToken, roomName, "acme chatroom", uid);
        LogUtils.e("Quill", "joinChannel connectResult:" + connectResult);
        if (connectResult != 0 && connectResult != -17) {
            onConnectFailed();
        }
    }

    /**
     * force first leaves and destroys the engine. That also clears joined, so the method falls
     * through to a fresh join. When already joined, only the role changes. directToAudience is
     * passed as setBroadcaster's imnormalMode or switchToAudience's forceAudioSwitch.
     */
    public void startChannel(boolean force, boolean broadcaster, boolean directToAudience) {
        if (force) {
            if (rtcEngine != null) {
                stopConference();
                RtcEngine.destroy();
                lastAudioSetting = -1;
            }
        }
        if (joined) {
            if (broadcaster) {
                setBroadcaster(directToAudience);
            }
            else {
                switchToAudience(directToAudience);
            }
            return;
        }
        // Each "false" result means a missing room, token, user id or room name. No join happens
        // and only onNext logs it. A new engine is created even in that case.
        RxUtils.newThread(null, new RxUtils.RxSimpleTask() {
            @Override
            public Object doSth(Object... pArams) {
                initRtcEngine();
                if (currentChatRoom(VoiceService.this) == null) {
                    return "false";
                }
                ChatRoomInfo info = VoiceService.this.currentChatRoom(VoiceService.this);
                String roomToken = null;
                if (info.getLiveConfig() != null && info.getLiveConfig().getPublish() != null && !StringUtils.isEmptyOrNullStr(info.getLiveConfig().getPublish().getRoomToken())) {
                    roomToken = info.getLiveConfig().getPublish().getRoomToken();
                }
                if (StringUtils.isEmptyOrNullStr(roomToken)) {
                    return "false";
                }
                String userId = null;
                if (info.getLiveConfig() != null && info.getLiveConfig().getPublish() != null && !StringUtils.isEmptyOrNullStr(info.getLiveConfig().getPublish().getUserId())) {
                    userId = info.getLiveConfig().getPublish().getUserId();
                }
                if (StringUtils.isEmptyOrNullStr(userId)) {
                    return "false";
                }
                String roomName = null;
                if (info.getLiveConfig() != null && info.getLiveConfig().getPublish() != null && !StringUtils.isEmptyOrNullStr(info.getLiveConfig().getPublish().getRoomName())) {
                    roomName = info.getLiveConfig().getPublish().getRoomName();
                }
                if (StringUtils.isEmptyOrNullStr(roomName)) {
                    return "false";
                }
                joinChannel(userId, roomName, roomToken, broadcaster);
                return "true";
            }

            @Override
            public void onNext(Object object) {
                if (!"true".equals(object)) {
                    LogUtils.d("Quill", "嗯，怕是捅出了什么篓子");
                }
                // Runs whatever doSth returned, so the playback volume is applied after every
                // start attempt.
                applyAudioSetting();
            }

            @Override
            public void onError(Throwable err) {
                super.onError(err);
                LogUtils.d("Quill", "嗯，怕是捅出了什么大篓子");
            }
        });
    }

    /** 停止通话 */
    public final boolean stopConference() {
        // Leaves as audience (role 2) with local streams muted. Focus is abandoned and joined
        // cleared even without an engine, and the method always returns true.
        if (rtcEngine != null) {
            broadcasting = false;
            conferenceActive = false;
            rtcEngine.muteLocalAudioStream(true);
            rtcEngine.muteLocalVideoStream(true);
            rtcEngine.setClientRole(2);
            rtcEngine.leaveChannel();
            LogUtils.e("Quill", "stopConference leaveChannel()");
        }
        abandonAudioFocus();
        joined = false;
        return true;
    }

    /**
     * With forceAudioSwitch the local stream mute state is left as it is. The result is true when
     * setClientRole returned 0 or when there is no engine, because result starts at 0.
     */
    public boolean switchToAudience(boolean forceAudioSwitch) {
        int result = 0;
        if (rtcEngine != null) {
            broadcasting = false;
            result = setClientRole(2);
            if (!forceAudioSwitch) {
                rtcEngine.muteLocalAudioStream(true);
            }
            micUnmuted = false;
            setInEarMonitor(false);
        }
        return result == 0;
    }



    /**
     * Sets role 1 and turns on noise suppression and echo cancellation for session 0. With
     * imnormalMode only the micUnmuted flag is set, without unmuting the stream. Otherwise the
     * unmute and the flag happen later, in the onNext of a task passed to RxUtils.newThread with
     * 500. A -9 result only logs a permission message. True means role result 0, or no engine.
     */
    public boolean setBroadcaster(boolean imnormalMode) {
        int result = 0;
        if (rtcEngine != null) {
            LogUtils.e("Quill", "setClientRole CLIENT_ROLE_BROADCASTER");
            broadcasting = true;
            result = setClientRole(1);
            createAudioEffects(0);
            setNoiseAndEchoEnabled(true, true);
            if (imnormalMode) {
                micUnmuted = true;
            }
            else {
                RxUtils.newThread(null, 500, new RxUtils.RxSimpleTask() {
                    @Override
                    public void onNext(Object o) {
                        LogUtils.e("Quill", "muteLocalAudioStream 开麦了!!!!!!!!!!!!!");
                        rtcEngine.muteLocalAudioStream(false);
                        micUnmuted = true;
                    }

                    @Override
                    public Object getDefault() {
                        return "";
                    }
                });
            }
        }
        if (result == -9) {
            LogUtils.e("麦克风或者摄像头权限没开启！！！！！！！！！！！！！！");
        }
        return result == 0;
    }

    public void setAudioMixingPosition(int pos) {
        if (rtcEngine != null) {
            rtcEngine.setAudioMixingPosition(pos);
        }
    }

    /**
     * 禁言某人
     * @param uid 用户ID
     * @param mute 是否静音
     */
    public void muteRemoteAudio(int uid, boolean mute) {
        if (rtcEngine != null) {
            rtcEngine.muteRemoteAudioStream(uid, mute);
        }
    }

    /**
     * The engine wrappers from here on return -1 when there is no engine, so callers must not read
     * -1 as a real volume or position.
     */
    public int getMixingPlayoutVolume() {
        if (rtcEngine != null) {
           return rtcEngine.getAudioMixingPlayoutVolume();
        }
        return -1;
    }

    public boolean isSpeakerphoneOn() {
        if (rtcEngine != null) {
            return rtcEngine.isSpeakerphoneEnabled();
        }
        return false;
    }

    /**
     * Same engine call as getAudioMixingPositionInt; only the binder return type differs.
     */
    public long getAudioMixingPosition() {
        if (rtcEngine != null) {
            return rtcEngine.getAudioMixingCurrentPosition();
        }
        return -1;
    }

    public int getAudioMixingPositionInt() {
        if (rtcEngine != null) {
            return rtcEngine.getAudioMixingCurrentPosition();
        }
        return -1;
    }

    /**
     * The plain variants drop the engine's return code; the matching Result variants return it.
     */
    public void adjustMixingPublishVolume(int volume) {
        if (rtcEngine != null) {
            rtcEngine.adjustAudioMixingPublishVolume(volume);
        }
    }

    public int adjustMixingPublishVolumeResult(int volume) {
        if (rtcEngine != null) {
            return rtcEngine.adjustAudioMixingPublishVolume(volume);
        }
        return -1;
    }

    public void adjustMixingPlayoutVolume(int volume) {
        if (rtcEngine != null) {
            rtcEngine.adjustAudioMixingPlayoutVolume(volume);
        }
    }

    public int adjustMixingPlayoutVolumeResult(int volume) {
        if (rtcEngine != null) {
            return rtcEngine.adjustAudioMixingPlayoutVolume(volume);
        }
        return -1;
    }

    /**
     * 停止混音
     */
    public void stopAudioMixing() {
        if (rtcEngine != null) {
            rtcEngine.stopAudioMixing();
        }
    }

    public int stopMixingResult() {
        if (rtcEngine != null) {
            return rtcEngine.stopAudioMixing();
        }
        return -1;
    }

    public void pauseMixing() {
        if (rtcEngine != null) {
            rtcEngine.pauseAudioMixing();
        }
    }

    public int pauseMixingResult() {
        if (rtcEngine != null) {
            return rtcEngine.pauseAudioMixing();
        }
        return -1;
    }

    public void resumeMixing() {
        if (rtcEngine != null) {
            rtcEngine.resumeAudioMixing();
        }
    }

    public int resumeMixingResult() {
        if (rtcEngine != null) {
            return rtcEngine.resumeAudioMixing();
        }
        return -1;
    }

    public void startChannelWithMode(boolean broadcaster) {
        startChannel(false, broadcaster, false);
    }

    public void startChannelAsAudience(boolean broadcasterMode1) {
        startChannel(false, broadcasterMode1, true);
    }

    public void restartChannelWithRole(boolean broadcasterMode1) {
        startChannel(true, broadcasterMode1, false);
    }

    public void startRecording() {
        // Recordings go under the tracking directory in "record", which is created when missing.
        String fileDir = TrackEvent.getDirectory() + File.separator + "record";
        try {
            boolean fileExists = FileUtils.isFileExists(fileDir);
            if (!fileExists) {
                FileUtils.mkDirs(fileDir);
            }
            // The name is the room id, "#", the formatted current time and ".wav", so a missing
            // room gives a name that starts with 0. The empty file is created before recording
            // starts and stays if there is no engine.
            String recordName = fileDir + File.separator + getRoomId() + "#" + DateUtil.getCurrTime("yyyy-MM-dd_HH:mm:ss") +".wav";
            File file = new File(recordName);
            if (!file.exists()) {
                file.createNewFile();
            }
            if (rtcEngine != null) {
                // The second argument is the recording quality value passed to the engine.
                rtcEngine.startAudioRecording(recordName, 2);
            }
        } catch (Exception err) {
            err.printStackTrace();
        }
    }

    public void stopAudioRecording() {
        if (rtcEngine != null) {
            rtcEngine.stopAudioRecording();
        }
    }

    /**
     * 混音
     * @param filePath //文件路径
     * @param loopback //是否本地播放
     * @param replace //是否麦上声音
     * @param cycle //播放次数
     */
    public int startAudioMixing(String filePath, boolean loopback, boolean replace, int cycle) {
        int result = -1;
        if (rtcEngine != null) {
            // Starts at position 0; startMixingWithRange is the same call with a caller-chosen
            // start.
            result = rtcEngine.startAudioMixing(filePath, loopback ,replace ,cycle, 0);
            LogUtils.e("开始混音---mRtcEngine-->" + result + "----filepath---" + filePath);
        }
        LogUtils.e("开始混音----->" + result + "----filepath---" + filePath);
        return result;
    }


    public int startMixingWithRange(String filePath, boolean loopback, boolean replace, int cycle, int pos) {
        int result = -1;
        if (rtcEngine != null) {
            result = rtcEngine.startAudioMixing(filePath, loopback ,replace ,cycle, pos);
        }
        return result;
    }

    public int getMixingDuration() {
        if (rtcEngine != null) {
            return rtcEngine.getAudioMixingDuration();
        }
        return -1;
    }


    public void setSpeakerphone(boolean isOn) {
        if (rtcEngine != null) {
            rtcEngine.setEnableSpeakerphone(isOn);
        }
    }

    public int getAudioMixingPublishVolume() {
        if (rtcEngine != null) {
            return rtcEngine.getAudioMixingPublishVolume();
        }
        return -1;
    }

    public void muteAllRemote(boolean isMuted) {
        if (rtcEngine != null) {
            rtcEngine.muteAllRemoteAudioStreams(isMuted);
        }
    }

    /**
     * This class uses 1 for broadcaster and 2 for audience. setClientRoleResult makes the
     * identical call.
     */
    public int setClientRole(int role) {
        if (rtcEngine != null) {
            return rtcEngine.setClientRole(role);
        }
        return -1;
    }

    public int setClientRoleResult(int role) {
        if (rtcEngine != null) {
            return rtcEngine.setClientRole(role);
        }
        return -1;
    }

    /**
     * Room template 8 always gets (5, 1). On an x86 platform it is (5, 3). Otherwise the room's
     * own profile and scenario are used when both are positive, else (5, 3). For example, profile
     * 3 with scenario 0 has no config, so (5, 3) is used. The choice is made in initRtcEngine with
     * the room info current at that moment.
     */
    public void applyAudioProfile() {
        if (rtcEngine == null) {
            return;
        }
        if (getRoomTemplateOrZero() == 8) {
            rtcEngine.setAudioProfile(5, 1);
        }
        else {
            if ("x86".equals(AppMaster.getInstance().getPlatform())) {
                rtcEngine.setAudioProfile(5, 3);
                LogUtils.d("Quill", "setAudioProfile 5,3");
            }
            else {
                if (getAudioProfileConfig() == null || getAudioProfileConfig().length < 2) {
                    rtcEngine.setAudioProfile(5, 3);
                    LogUtils.d("Quill", "setAudioProfile 5,3");
                }
                else {
                    rtcEngine.setAudioProfile(getAudioProfileConfig()[0], getAudioProfileConfig()[1]);
                    LogUtils.d("Quill", "setAudioProfile2 " + getAudioProfileConfig()[0] + "," + getAudioProfileConfig()[1]);
                }
            }
        }
    }

    public int getRoomTemplateOrZero() {
        int template = 0;
        if (chatRoomInfo != null && chatRoomInfo.getRoom() != null) {
            template = chatRoomInfo.getRoom().getTemplate();
        }
        return template;
    }

    /**
     * Returns a new two-element array of profile and scenario, or null unless both are above 0.
     */
    public int[] getAudioProfileConfig() {
        return chatRoomInfo != null && chatRoomInfo.getAudioProfile() > 0 && chatRoomInfo.getScenario() > 0 ?
                new int[]{chatRoomInfo.getAudioProfile(), chatRoomInfo.getScenario()} : null;
    }

    /**
     * The effect wrappers from here on return -1 when either the engine or its effect manager is
     * missing.
     */
    public int pauseEffect(int soundId) {
        if (rtcEngine != null && rtcEngine.getAudioEffectManager() != null) {
            return rtcEngine.getAudioEffectManager().pauseEffect(soundId);
        }
        return -1;
    }

    public int pauseAllEffects() {
        if (rtcEngine != null && rtcEngine.getAudioEffectManager() != null) {
            return rtcEngine.getAudioEffectManager().pauseAllEffects();
        }
        return -1;
    }

    /**
     * @param loopCount 0不循环，1循环一次，-1无限循环
     * @param pitch 0.5 ~ 2.0，1.0默认原音
     * @param pan -1.0 ~ 1.0，-1.0左，0居中，1.0右
     * @param gain 初试音量1.0
     * @param publish 是否发送
     * @param startPos 起始播放位置
     */
    public int playEffect(int soundId, String filePath, int loopCount, double pitch, double pan, double gain, boolean publish, int startPos) {
        if (rtcEngine != null && rtcEngine.getAudioEffectManager() != null) {
            return rtcEngine.getAudioEffectManager().playEffect(soundId, filePath, loopCount, pitch, pan, gain, publish, startPos);
        }
        return -1;
    }

    public int preloadEffect(int soundId, String filePath) {
        if (rtcEngine != null && rtcEngine.getAudioEffectManager() != null) {
            return rtcEngine.getAudioEffectManager().preloadEffect(soundId, filePath);
        }
        return -1;
    }

    public int resumeAllEffects() {
        if (rtcEngine != null && rtcEngine.getAudioEffectManager() != null) {
            return rtcEngine.getAudioEffectManager().resumeAllEffects();
        }
        return -1;
    }

    public int resumeEffect(int soundId) {
        if (rtcEngine != null && rtcEngine.getAudioEffectManager() != null) {
            return rtcEngine.getAudioEffectManager().resumeEffect(soundId);
        }
        return -1;
    }

    public int setEffectPosition(int soundId, int pos) {
        if (rtcEngine != null && rtcEngine.getAudioEffectManager() != null) {
            return rtcEngine.getAudioEffectManager().setEffectPosition(soundId, pos);
        }
        return -1;
    }

    public int getEffectCurrentPosition(int soundId) {
        if (rtcEngine != null && rtcEngine.getAudioEffectManager() != null) {
            return rtcEngine.getAudioEffectManager().getEffectCurrentPosition(soundId);
        }
        return -1;
    }

    public int getEffectDuration(String filePath) {
        if (rtcEngine != null && rtcEngine.getAudioEffectManager() != null) {
            return rtcEngine.getAudioEffectManager().getEffectDuration(filePath);
        }
        return -1;
    }


    public double getEffectsVolume() {
        if (rtcEngine != null && rtcEngine.getAudioEffectManager() != null) {
            return rtcEngine.getAudioEffectManager().getEffectsVolume();
        }
        return -1;
    }

    public int setEffectsVolume(double volume) {
        if (rtcEngine != null && rtcEngine.getAudioEffectManager() != null) {
            return rtcEngine.getAudioEffectManager().setEffectsVolume(volume);
        }
        return -1;
    }

    public int setVolumeOfEffect(int soundId, double volume) {
        if (rtcEngine != null && rtcEngine.getAudioEffectManager() != null) {
            return rtcEngine.getAudioEffectManager().setVolumeOfEffect(soundId, volume);
        }
        return -1;
    }

    public int stopAllEffects() {
        if (rtcEngine != null && rtcEngine.getAudioEffectManager() != null) {
            return rtcEngine.getAudioEffectManager().stopAllEffects();
        }
        return -1;
    }

    public int stopEffect(int soundId) {
        if (rtcEngine != null && rtcEngine.getAudioEffectManager() != null) {
            return rtcEngine.getAudioEffectManager().stopEffect(soundId);
        }
        return -1;
    }

    public int unloadEffect(int soundId) {
        if (rtcEngine != null && rtcEngine.getAudioEffectManager() != null) {
            return rtcEngine.getAudioEffectManager().unloadEffect(soundId);
        }
        return -1;
    }

    /**
     * The token may be null when the room has none. startChannelWithMode then either switches
     * roles in place when joined, with the delayed unmute for broadcasters, or starts a fresh
     * join.
     */
    public void renewTokenAndMute(boolean broadcaster) {
        String roomToken = getRoomToken2();
        if (rtcEngine != null) {
            rtcEngine.renewToken(roomToken);
        }
        startChannelWithMode(broadcaster);
    }

    public void renewToken() {
        String roomToken = getRoomToken2();
        if (rtcEngine != null) {
            rtcEngine.renewToken(roomToken);
        }
    }

    /**
     * A null list or an index outside 0 to size-1 gives the default position, so seats without a
     * configured position still get an entry.
     */
    public final ChatRoomPublish.UserPosition getUserPosition(List<ChatRoomPublish.UserPosition> single, int index) {
        if (single == null) {
            return ChatRoomPublish.UserPosition.createDefault();
        }
        else if (index < 0 || index >= single.size()) {
            return ChatRoomPublish.UserPosition.createDefault();
        }
        return single.get(index);
    }

    public void publishLive(ChatRoomPublish enableLive) {
        if (!isLiveEnabled()) {
            return;
        }
        // In this class isLiveEnabled returns false, so the role change and transcoding update are
        // not reached.
        if (rtcEngine != null) {
            setClientRole(1);
        }
        updateLiveTranscoding(enableLive);
    }

    public void leaveAndStop() {
        // The CDN stream is removed first, while the channel is still joined, and then the channel
        // is left.
        removePublishStream();
        stopConference();
    }

    public void updateLiveTranscoding(ChatRoomPublish enableLive) {
        if (!isLiveEnabled()) {
            return;
        }
        if (enableLive == null) {
            return;
        }
        // Filled inside doSth and read in onNext, so the list is only consumed after the seat loop
        // has finished.
        ArrayList<LiveTranscoding.TranscodingUser> transcodingUsers = new ArrayList<>(8);

        RxUtils.computation(null, new RxUtils.RxSimpleTask() {
            @Override
            public Object doSth(Object... pArams) {
                if (chatRoomInfo == null || chatRoomInfo.getRoom() == null) {
                    return "";
                }
                if (chatRoomInfo.getSeats() == null) {
                    return "";
                }
                int index = 0;
                // index counts every seat, empty ones included, so positions follow seat order.
                // For seats [A, empty, B], A gets position 0 and B gets position 2.
                for (Seat seat : chatRoomInfo.getSeats()) {
                    if (seat != null && !seat.isNoUser()) {
                        ChatRoomPublish.UserPosition userPosition = getUserPosition(enableLive.getUserPositions(), index);
                        LiveTranscoding.TranscodingUser transcodingUser = new LiveTranscoding.TranscodingUser();
                        transcodingUser.uid = ValueOf.toInt(seat.getUser().getId());
                        LogUtils.d("Quill", "mLiveTranscoding add uid:" + transcodingUser.uid);
                        transcodingUser.alpha = 1.0f;
                        transcodingUser.zOrder = 0;
                        transcodingUser.audioChannel = 0;
                        transcodingUser.width = userPosition.getWidth();
                        transcodingUser.height = userPosition.getHeight();
                        transcodingUser.x = userPosition.getX();
                        transcodingUser.y = userPosition.getY();
                        transcodingUsers.add(transcodingUser);
                    }
                    index++;
                }
                return "";
            }

            @Override
            public void onNext(Object object) {
                // Uses the room's background image, fixed colour, 15 fps and 800 bitrate with the
                // publish size, then pushes to the CDN once the layout is set.
                AgoraImage image = new AgoraImage();
                image.url = chatRoomInfo.getRoom() != null ? chatRoomInfo.getRoom().getN_bg() : null;
                liveTranscoding.backgroundImage = image;
                liveTranscoding.backgroundColor = 0xff555251;
                liveTranscoding.videoFramerate = 15;
                liveTranscoding.videoBitrate = 800;
                liveTranscoding.width = enableLive.getWidth();
                liveTranscoding.height = enableLive.getHeight();
                liveTranscoding.setUsers(transcodingUsers);
                liveTranscoding.userCount = transcodingUsers.size();
                LogUtils.d("Quill", "mLiveTranscoding.userCount:" + liveTranscoding.userCount);
                rtcEngine.setLiveTranscoding(liveTranscoding);
                addStreamCdn();
            }
        });
    }

    public void removePublishStream() {
        // Only acts while publishingCdn is set, which only addStreamCdn sets, and clears it after
        // removing the URL.
        if (rtcEngine == null || !publishingCdn || chatRoomInfo == null) {
            return;
        }
        rtcEngine.removePublishStreamUrl(chatRoomInfo.getPublishUrl());
        publishingCdn = false;
    }

    public final void addStreamCdn() {
        if (!isLiveEnabled()) {
            return;
        }
        if (rtcEngine != null && chatRoomInfo != null && !StringUtils.isEmptyOrNullStr(chatRoomInfo.getPublishUrl())) {
            // Marks publishingCdn so removePublishStream later knows to remove the URL, and
            // switches to broadcaster role.
            rtcEngine.addPublishStreamUrl(chatRoomInfo.getPublishUrl(), true);
            publishingCdn = true;
            setClientRole(1);
            LogUtils.d("Quill", "addStreamCDN:" + chatRoomInfo.getPublishUrl());
        }
    }

    public void adjustMixingVolume(int volume) {
        if (rtcEngine != null) {
            rtcEngine.adjustAudioMixingVolume(volume);
        }
    }

    public int stopChannelRelay() {
        if (rtcEngine != null) {
            return rtcEngine.stopChannelMediaRelay();
        }
        return -1;
    }

    /**
     * data must be non-null. The source channel is optional. A destination entry with a null key
     * or value is skipped, and each map key is used as the destination name in the relay
     * configuration.
     */
    public int startRelay(ChannelMediaConfig data) {
        if (rtcEngine != null) {
            ChannelMediaRelayConfiguration cfg = new ChannelMediaRelayConfiguration();
            ChannelMediaConfig.MediaInfo srcInfo= data.getSrcInfo();
            if (srcInfo != null) {
                ChannelMediaInfo srcChannel = new ChannelMediaInfo(srcInfo.getChannelName(), srcInfo.getToken(), srcInfo.getUid());
                cfg.setSrcChannelInfo(srcChannel);
            }
            Map<String, ChannelMediaConfig.MediaInfo> destCahnnels = data.getDestInfos();
            if (destCahnnels != null) {
                for (Map.Entry<String, ChannelMediaConfig.MediaInfo> entry : destCahnnels.entrySet()) {
                    String channelName = entry.getKey();
                    ChannelMediaConfig.MediaInfo destDef = entry.getValue();
                    if (channelName != null && destDef != null) {
                        ChannelMediaInfo destChannel = new ChannelMediaInfo(destDef.getChannelName(), destDef.getToken(), destDef.getUid());
                        cfg.setDestChannelInfo(channelName, destChannel);
                    }
                }
            }
            int ret = rtcEngine.startChannelMediaRelay(cfg);
            LogUtils.e("Quill", "startChannelMediaRelay=======>：" + ret);
            return ret;
        }
        return -1;
    }

    public int pauseAllChannelRelay() {
        if (rtcEngine != null) {
            return rtcEngine.pauseAllChannelMediaRelay();
        }
        return -1;
    }

    public int resumeAllChannelRelay() {
        if (rtcEngine != null) {
            return rtcEngine.resumeAllChannelMediaRelay();
        }
        return -1;
    }

    /**
     * Static accessors used by RtcEventHandler and startChannel; each only forwards to the
     * instance method.
     */
    public static ChatRoomInfo currentChatRoom(VoiceService service) {
        return service.getChatRoomInfo();
    }

    public static void pushStreamCdn(VoiceService service) {
        service.addStreamCdn();
    }

    public static String relayStateMessage(VoiceService service, int state) {
        return service.getRelayErrorMessage(state);
    }

    public static String relayEventMessage(VoiceService service, int event) {
        return service.getRelayEventMessage(event);
    }

    public static ChatRoomPublish.UserPosition findUserPosition(VoiceService service, List<ChatRoomPublish.UserPosition> single, int index) {
        return service.getUserPosition(single, index);
    }

    /**
     * Leaves any channel, shows a toast, stops the service and broadcasts the failure action. It
     * is reached from a failed engine creation or join.
     */
    public void onConnectFailed() {
        LogUtils.d("onConnectFail leaveChannel()");
        if (rtcEngine != null) {
            rtcEngine.leaveChannel();
        }
        ToastUtil.s(R.string.chat_room_error);
        stopSelf();
        ProcessBroadcastCenter.getInstance().action("SHENG_WANG_CONNECT_FAILED").broadcast(this);
    }

    /**
     * Relay event codes 0 to 15 each map to a description; any other code gives an empty string.
     */
    public final String getRelayEventMessage(int event) {

        String msg = "";
        switch (event) {
            case 0:
                msg = "网络中断导致用户与服务器连接断开";
                break;
            case 1:
                msg = "用户与服务器建立连接";
                break;
            case 2:
                msg = "用户已加入源频道";
                break;
            case 3:
                msg = "用户已加入目标频道";
                break;
            case 4:
                msg = "SDK 开始向目标频道发送数据包";
                break;
            case 5:
                msg = "服务器收到了源频道发送的视频流";
                break;
            case 6:
                msg = "服务器收到了源频道发送的音频流";
                break;
            case 7:
                msg = "目标频道已更新";
                break;
            case 8:
                msg = "内部原因导致目标频道更新失败";
                break;
            case 9:
                msg = "目标频道未发生改变，即目标频道更新失败";
                break;
            case 10:
                msg = "目标频道名为 NULL";
                break;
            case 11:
                msg = "视频属性已发送至服务器";
                break;
            case 12:
                msg = "成功暂停向目标频道转发媒体流";
                break;
            case 13:
                msg = "暂停向目标频道转发媒体流失败";
                break;
            case 14:
                msg = "成功恢复向目标频道转发媒体流";
                break;
            case 15:
                msg = "恢复向目标频道转发媒体流失败";
                break;
        }
        return msg;
    }

    /**
     * Relay state codes 1 to 11 each map to a description; any other code, including 0, gives an
     * empty string.
     */
    public final String getRelayErrorMessage(int state) {
        String mes = "";
        switch (state) {
            case 1:
                mes = "服务器回应出错";
                break;
            case 2:
                mes = "服务器无回应";
                break;
            case 3:
                mes = "SDK 无法获取服务，可能是因为服务器资源有限导致";
                break;
            case 4:
                mes = "服务器加入源频道失败";
                break;
            case 5:
                mes = " The server fails to join the destination channel";
                break;
            case 6:
                mes = "服务器加入目标频道失败";
                break;
            case 7:
                mes = "服务器未收到源频道发送的数据";
                break;
            case 8:
                mes = "SDK 因网络质量不佳与服务器断开";
                break;
            case 9:
                mes = "服务器内部出错";
                break;
            case 10:
                mes = "源频道的 Token 已过期";
                break;
            case 11:
                mes = "目标频道的 Token 已过期";
                break;
        }
        return mes;
    }

    /** 初始化 */
    @Override
    public void onCreate() {
        // Announces creation, attaches the message cache to RoomBridge and goes foreground without
        // a tap target, because no room is known yet.
        super.onCreate();
        ProcessBroadcastCenter.getInstance().action("SERVICE_CREATED").broadcast(this);
        RoomBridge.getInstance().setSource(ChatMessageManager.getInstance().getMessageCache());
        showNotification(false);
    }

    /** 销毁 */
    @Override
    public void onDestroy() {
        // Order: notify the client, detach the message cache, remove the CDN stream and leave the
        // channel, destroy the engine, release the audio effects, then drop the notification.
        super.onDestroy();
        LogUtils.d("Quill", "ChatRoomService onDestroy");
        // The client is told before teardown, while callback is still set.
        if (callback != null) {
            try {
                callback.onServiceStop();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        // Detaches the message cache; onRebind and onStartCommand attach it again.
        RoomBridge.getInstance().setSource(null);
        RoomUtils.release();
        removePublishStream();
        stopConference();
        RtcEngine.destroy();
        releaseAudioEffects();
        hideNotification();
    }

    /** 恢复 */
    @Override
    public void onRebind(Intent intent) {
        super.onRebind(intent);
        ProcessBroadcastCenter.getInstance().action("SERVICE_ON_REBIND").broadcast(this);
        // Re-attaches the message cache each time a client rebinds.
        RoomBridge.getInstance().setSource(ChatMessageManager.getInstance().getMessageCache());
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Announces every start command and re-attaches the message cache, then returns whatever
        // the base class returns.
        ProcessBroadcastCenter.getInstance().action("SERVICE_ON_START_COMMAND").broadcast(this);
        RoomBridge.getInstance().setSource(ChatMessageManager.getInstance().getMessageCache());
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {

        // Tells the client and clears RoomUtils; any failure is printed. The service is not
        // stopped here.
        try {
            if (callback != null) {
                try {
                    callback.onServiceStop();
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
            RoomUtils.clear();
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onTaskRemoved(rootIntent);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Registers the binder with AudioManagerHolder on each bind; every client gets the same
        // binder instance.
        AudioManagerHolder.getInstance().register(binder);
        return binder;
    }

    public void showNotification(boolean enterChatRoomPage) {
        LogUtils.d("Quill", "notificationChatRoom");
        NotificationCompat.Builder notification = null;
        // All work, including startForeground, happens only on API 26 and above; older devices get
        // no notification and no foreground start.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notification = new NotificationCompat.Builder(getApplicationContext(), "chatroom")
                    .setSmallIcon(R.drawable.ic_notification)
                    .setOngoing(true)
                    .setOnlyAlertOnce(true)
                    .setContentTitle(ResUtil.getString(R.string.a_0156))
                    .setContentText(ResUtil.getString(R.string.a_2000003));
            NotificationManager notificationManager = (NotificationManager) AppMaster.getInstance().getAppContext().getSystemService(Context.NOTIFICATION_SERVICE);
            if (notificationManager != null) {
                // Creating the low-importance "chatroom" channel each call keeps it present before
                // the notification is posted.
                NotificationChannel notificationChannel = new NotificationChannel("chatroom", ResUtil.getString(R.string.a_2395), NotificationManager.IMPORTANCE_LOW);
                notificationChannel.setDescription(ResUtil.getString(R.string.a_2395));
                notificationChannel.enableLights(false);
                notificationChannel.enableVibration(false);
                notificationManager.createNotificationChannel(notificationChannel);
            }
            Notification notification_ = null;
            if (enterChatRoomPage) {
                PendingIntent pendingIntent = null;
                long roomId = getRoomId();
                LogUtils.d("roomId:" + roomId);
                // A tap target is built only for a real room id. FLAG_CANCEL_CURRENT replaces any
                // earlier pending intent, so the tap opens the latest room.
                if (roomId != 0) {
                    ChatRoomStatusInfo item = new ChatRoomStatusInfo();
                    item.setId(roomId);
                    item.setT(String.valueOf(TimeManager.getInstance().getServiceTime()));
                    item.setTemplate(getRoomTemplate());
                    Intent intent3 = new Intent(getApplicationContext(), ChatRoomActivity.class);
                    intent3.putExtra("ChatRoomStatusInfo", item);
                    intent3.putExtra("whereFrom", "其他");
                    int requestCode = 0;
                    pendingIntent = PendingIntent.getActivity(this, requestCode, intent3, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                }
                if (null != pendingIntent) {
                    notification = notification.setContentIntent(pendingIntent);
                }
                if (notificationManager != null) {
                    // Posts the notification directly and reuses the built object for
                    // startForeground, so both use notificationId with the same content.
                    notification_ = notification.build();
                    notificationManager.notify(notificationId, notification_);
                }
            }
            if (notification_ == null) {
                notification_ = notification.build();
            }
            startForeground(notificationId, notification_);
        }
    }

    public void hideNotification() {
        try {
            // Removes the foreground notification; a failure is printed and the cancel below still
            // runs.
            stopForeground(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        NotificationManager notificationManager = (NotificationManager) AppMaster.getInstance().getAppContext().getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager != null) {
            notificationManager.cancel(notificationId);
        }
    }
}
