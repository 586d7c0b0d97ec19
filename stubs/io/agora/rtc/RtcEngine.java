package io.agora.rtc;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.os.SystemClock;

import java.io.File;
import java.util.List;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.Executors;

import io.agora.rtc.live.LiveTranscoding;
import io.agora.rtc.video.ChannelMediaRelayConfiguration;
import io.agora.rtc.video.VideoEncoderConfiguration;

/**
 * Stand-in for Agora RTC SDK 3.x (io.agora.rtc.RtcEngine): its native media engine can't load on the
 * JVM. One engine per process, as in the SDK (a second create adds its handler). Channels are the
 * in-process {@link AgoraChannels}: joining reports onJoinChannelSuccess and the members already there
 * (onUserJoined), leaving reports onLeaveChannel and tells the others (onUserOffline). The engine keeps
 * its settings (role, mute, speakerphone, volumes, audio mixing and recording state) and answers from
 * them; no audio is captured, carried or played. Events come on the engine's own thread, as in the SDK.
 * Volume reports (enableAudioVolumeIndication) come every interval while in a channel: a published mic
 * (audio enabled, broadcaster, local stream not muted) counts as speaking, at full volume.
 */
public class RtcEngine {
    private static RtcEngine instance;

    private final Context context;
    private final String appId;
    private final List<IRtcEngineEventHandler> handlers = new CopyOnWriteArrayList<>();
    private final ExecutorService events = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "agora-events");
        t.setDaemon(true);
        return t;
    });
    private final IAudioEffectManager effectManager = new IAudioEffectManager(this);
    private final ScheduledExecutorService volumeTicker = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "agora-volume");
        t.setDaemon(true);
        return t;
    });
    private ScheduledFuture<?> volumeReports;

    private volatile String channel;
    private int uid;
    private long joinedAt;
    private int channelProfile = Constants.CHANNEL_PROFILE_COMMUNICATION;
    private volatile int clientRole = Constants.CLIENT_ROLE_AUDIENCE;
    private volatile boolean audioEnabled = true;
    private boolean videoEnabled = false;
    private volatile boolean localAudioMuted;
    private boolean localVideoMuted;
    private boolean allRemoteAudioMuted;
    private final java.util.Set<Integer> mutedRemotes = java.util.concurrent.ConcurrentHashMap.newKeySet();
    private boolean speakerphone = true;
    private boolean defaultToSpeaker = true;
    private boolean inEarMonitoring;
    private int inEarVolume = 100;
    private volatile double voicePitch = 1.0;
    private int playbackVolume = 100;
    private String logFile;
    private String recordingFile;

    private String mixingFile;
    private boolean mixingPlaying;
    private int mixingStartPos;
    private long mixingStartedAt;
    private int mixingDuration;
    private int mixingPublishVolume = 100;
    private int mixingPlayoutVolume = 100;

    private RtcEngine(Context context, String appId) {
        this.context = context;
        this.appId = appId;
    }

    public static synchronized RtcEngine create(Context context, String appId, IRtcEngineEventHandler handler) throws Exception {
        if (context == null || appId == null || appId.trim().isEmpty()) {
            throw new IllegalArgumentException("Agora: context and appId are required");
        }
        if (instance == null) {
            instance = new RtcEngine(context.getApplicationContext() != null ? context.getApplicationContext() : context, appId);
        }
        if (handler != null && !instance.handlers.contains(handler)) instance.handlers.add(handler);
        instance.post(h -> h.onMediaEngineLoadSuccess());
        return instance;
    }

    public static synchronized void destroy() {
        if (instance == null) return;
        instance.leaveChannel();
        instance.handlers.clear();
        instance.events.shutdown();
        instance.volumeTicker.shutdownNow();
        instance = null;
    }

    /**
     * Returns a fixed text, unlike the SDK, which returns the version of the library it loaded.
     */
    public static String getSdkVersion() {
        return "3.x (stand-in)";
    }

    interface Event {
        void on(IRtcEngineEventHandler h);
    }

    void post(Event e) {
        if (events.isShutdown()) return;
        events.execute(() -> {
            for (IRtcEngineEventHandler h : handlers) e.on(h);
        });
    }

    void peerJoined(int peerUid) {
        post(h -> h.onUserJoined(peerUid, elapsed()));
    }

    void peerLeft(int peerUid, int reason) {
        post(h -> h.onUserOffline(peerUid, reason));
    }

    void effectFinished(int soundId) {
        post(h -> h.onAudioEffectFinished(soundId));
    }

    private int elapsed() {
        return joinedAt == 0 ? 0 : (int) (SystemClock.elapsedRealtime() - joinedAt);
    }

    // channel

    public int setChannelProfile(int profile) {
        if (profile != Constants.CHANNEL_PROFILE_COMMUNICATION && profile != Constants.CHANNEL_PROFILE_LIVE_BROADCASTING) {
            return -Constants.ERR_INVALID_ARGUMENT;
        }
        channelProfile = profile;
        return 0;
    }

    public int setClientRole(int role) {
        if (role != Constants.CLIENT_ROLE_BROADCASTER && role != Constants.CLIENT_ROLE_AUDIENCE) {
            return -Constants.ERR_INVALID_ARGUMENT;
        }
        int old = clientRole;
        clientRole = role;
        if (channel != null && old != role) post(h -> h.onClientRoleChanged(old, role));
        return 0;
    }

    /**
     * The token and optionalInfo are ignored and no server is contacted, so a bad token or app ID
     * never makes the join fail as it can in the SDK. A zero uid gets a random one from 1 to
     * Integer.MAX_VALUE - 1 here, where the SDK gets one from its server.
     */
    public synchronized int joinChannel(String token, String channelName, String optionalInfo, int optionalUid) {
        if (channelName == null || channelName.isEmpty()) return -Constants.ERR_INVALID_ARGUMENT;
        if (channel != null) return -Constants.ERR_JOIN_CHANNEL_REJECTED;
        channel = channelName;
        uid = optionalUid != 0 ? optionalUid : 1 + new Random().nextInt(Integer.MAX_VALUE - 1);
        joinedAt = SystemClock.elapsedRealtime();
        final String ch = channel;
        final int me = uid;
        post(h -> h.onJoinChannelSuccess(ch, me, 0));
        AgoraChannels.join(channel, uid, this);
        return 0;
    }

    public synchronized int leaveChannel() {
        if (channel == null) return 0;
        String ch = channel;
        int me = uid;
        IRtcEngineEventHandler.RtcStats stats = new IRtcEngineEventHandler.RtcStats();
        stats.totalDuration = elapsed() / 1000;
        stats.users = AgoraChannels.members(ch).size();
        channel = null;
        joinedAt = 0;
        stopAudioMixing();
        AgoraChannels.leave(ch, me, Constants.USER_OFFLINE_QUIT);
        post(h -> h.onLeaveChannel(stats));
        return 0;
    }

    /**
     * Accepts any token while in a channel, where the SDK sends it to its server.
     */
    public int renewToken(String token) {
        return channel == null ? -Constants.ERR_NOT_IN_CHANNEL : 0;
    }

    /**
     * Only stores the path; no log is written to it.
     */
    public int setLogFile(String filePath) {
        logFile = filePath;
        return 0;
    }

    // audio

    public int enableAudio() {
        audioEnabled = true;
        return 0;
    }

    public int disableAudio() {
        audioEnabled = false;
        return 0;
    }

    /**
     * Only rejects negative values; the profile and scenario are neither kept nor applied, unlike
     * in the SDK.
     */
    public int setAudioProfile(int profile, int scenario) {
        return profile < 0 || scenario < 0 ? -Constants.ERR_INVALID_ARGUMENT : 0;
    }

    public int muteLocalAudioStream(boolean muted) {
        localAudioMuted = muted;
        return 0;
    }

    public int muteRemoteAudioStream(int uid, boolean muted) {
        if (muted) mutedRemotes.add(uid);
        else mutedRemotes.remove(uid);
        return 0;
    }

    /** Whether the app muted this speaker's audio (muteRemoteAudioStream), as it set it. */
    public boolean isRemoteAudioMuted(int uid) {
        return mutedRemotes.contains(uid);
    }

    public int muteAllRemoteAudioStreams(boolean muted) {
        allRemoteAudioMuted = muted;
        return 0;
    }

    /** Whether the app muted every other speaker's audio, as it set it. */
    public boolean isAllRemoteAudioMuted() {
        return allRemoteAudioMuted;
    }

    /** Reports every interval ms (at least 200; 0 or less turns them off) who speaks, as onAudioVolumeIndication. */
    public synchronized int enableAudioVolumeIndication(int interval, int smooth, boolean reportVad) {
        if (volumeReports != null) volumeReports.cancel(false);
        volumeReports = null;
        if (interval <= 0 || volumeTicker.isShutdown()) return 0;
        if (interval < 200) interval = 200;
        volumeReports = volumeTicker.scheduleAtFixedRate(this::reportVolumes, interval, interval, TimeUnit.MILLISECONDS);
        return 0;
    }

    /** The local audio reaches the channel. */
    boolean publishing() {
        return channel != null && audioEnabled && clientRole == Constants.CLIENT_ROLE_BROADCASTER && !localAudioMuted;
    }

    /** The local user as uid 0 and the others in the channel heard here, each with its volume (0 silent, 255 speaking). */
    private void reportVolumes() {
        String ch;
        int me;
        synchronized (this) {
            ch = channel;
            me = uid;
        }
        if (ch == null) return;
        List<Integer> speakers = AgoraChannels.speakers(ch);
        List<IRtcEngineEventHandler.AudioVolumeInfo> infos = new java.util.ArrayList<>();
        int total = 0;
        for (int member : AgoraChannels.members(ch)) {
            if (member != me && allRemoteAudioMuted) continue;
            IRtcEngineEventHandler.AudioVolumeInfo info = new IRtcEngineEventHandler.AudioVolumeInfo();
            info.uid = member == me ? 0 : member;
            info.volume = speakers.contains(member) ? 255 : 0;
            info.vad = info.volume > 0 ? 1 : 0;
            info.channelId = ch;
            total = Math.max(total, info.volume);
            infos.add(info);
        }
        IRtcEngineEventHandler.AudioVolumeInfo[] report = infos.toArray(new IRtcEngineEventHandler.AudioVolumeInfo[0]);
        int totalVolume = total;
        post(h -> h.onAudioVolumeIndication(report, totalVolume));
    }

    public int adjustPlaybackSignalVolume(int volume) {
        if (volume < 0 || volume > 400) return -Constants.ERR_INVALID_ARGUMENT;
        playbackVolume = volume;
        return 0;
    }

    public int setDefaultAudioRoutetoSpeakerphone(boolean defaultToSpeaker) {
        this.defaultToSpeaker = defaultToSpeaker;
        this.speakerphone = defaultToSpeaker;
        return 0;
    }

    public int setEnableSpeakerphone(boolean enabled) {
        if (speakerphone != enabled) {
            speakerphone = enabled;
            post(h -> h.onAudioRouteChanged(enabled ? 3 : 1));
        }
        return 0;
    }

    public boolean isSpeakerphoneEnabled() {
        return speakerphone;
    }

    public int enableInEarMonitoring(boolean enabled) {
        inEarMonitoring = enabled;
        return 0;
    }

    /** Whether the user hears himself (in-ear monitoring on, at a volume above 0), as the app set it. */
    public boolean isInEarMonitoring() {
        return inEarMonitoring && inEarVolume > 0;
    }

    public int setInEarMonitoringVolume(int volume) {
        if (volume < 0 || volume > 100) return -Constants.ERR_INVALID_ARGUMENT;
        inEarVolume = volume;
        return 0;
    }

    public int setLocalVoicePitch(double pitch) {
        if (pitch < 0.5 || pitch > 2.0) return -Constants.ERR_INVALID_ARGUMENT;
        voicePitch = pitch;
        return 0;
    }

    /** The pitch of the local voice (1.0: unchanged), as the app set it. */
    public double getLocalVoicePitch() {
        return voicePitch;
    }

    /**
     * Checks the band's range only and keeps nothing; the SDK applies the gain to the local voice.
     */
    public int setLocalVoiceEqualization(int bandFrequency, int bandGain) {
        return bandFrequency < 0 || bandFrequency > 9 ? -Constants.ERR_INVALID_ARGUMENT : 0;
    }

    /**
     * Checks the key's range only; no reverb is kept or applied, unlike in the SDK.
     */
    public int setLocalVoiceReverb(int reverbKey, int value) {
        return reverbKey < 0 || reverbKey > 4 ? -Constants.ERR_INVALID_ARGUMENT : 0;
    }

    /**
     * Only keeps the path; no file is recorded, while the SDK writes the call's audio to it.
     */
    public int startAudioRecording(String filePath, int quality) {
        if (filePath == null) return -Constants.ERR_INVALID_ARGUMENT;
        recordingFile = filePath;
        return 0;
    }

    public int stopAudioRecording() {
        recordingFile = null;
        return 0;
    }

    public IAudioEffectManager getAudioEffectManager() {
        return effectManager;
    }

    // audio mixing: state only

    static int durationOf(String filePath) {
        if (filePath == null) return 0;
        MediaMetadataRetriever r = new MediaMetadataRetriever();
        try {
            r.setDataSource(filePath);
            String d = r.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return d == null ? 0 : Integer.parseInt(d);
        } catch (Exception e) {
            return 0;
        } finally {
            try {
                r.release();
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * The loopback, replace and cycle arguments are ignored and nothing is decoded or played,
     * unlike the SDK. The position only runs on the clock, so onAudioMixingFinished never comes. A
     * local path must exist, but any path containing :// is accepted unchecked.
     */
    public int startAudioMixing(String filePath, boolean loopback, boolean replace, int cycle, int startPos) {
        if (filePath == null || (!filePath.contains("://") && !new File(filePath).exists())) {
            post(h -> h.onAudioMixingStateChanged(Constants.MEDIA_ENGINE_AUDIO_EVENT_MIXING_ERROR, 701));
            return -Constants.ERR_INVALID_ARGUMENT;
        }
        mixingFile = filePath;
        mixingDuration = durationOf(filePath);
        mixingStartPos = Math.max(0, startPos);
        mixingStartedAt = SystemClock.elapsedRealtime();
        mixingPlaying = true;
        post(h -> h.onAudioMixingStateChanged(Constants.MEDIA_ENGINE_AUDIO_EVENT_MIXING_PLAY, 0));
        return 0;
    }

    public int startAudioMixing(String filePath, boolean loopback, boolean replace, int cycle) {
        return startAudioMixing(filePath, loopback, replace, cycle, 0);
    }

    public int stopAudioMixing() {
        if (mixingFile == null) return 0;
        mixingFile = null;
        mixingPlaying = false;
        post(h -> h.onAudioMixingStateChanged(Constants.MEDIA_ENGINE_AUDIO_EVENT_MIXING_STOPPED, 0));
        return 0;
    }

    public int pauseAudioMixing() {
        if (mixingFile == null || !mixingPlaying) return mixingFile == null ? -Constants.ERR_NOT_READY : 0;
        mixingStartPos = getAudioMixingCurrentPosition();
        mixingPlaying = false;
        post(h -> h.onAudioMixingStateChanged(Constants.MEDIA_ENGINE_AUDIO_EVENT_MIXING_PAUSED, 0));
        return 0;
    }

    public int resumeAudioMixing() {
        if (mixingFile == null) return -Constants.ERR_NOT_READY;
        if (!mixingPlaying) {
            mixingStartedAt = SystemClock.elapsedRealtime();
            mixingPlaying = true;
            post(h -> h.onAudioMixingStateChanged(Constants.MEDIA_ENGINE_AUDIO_EVENT_MIXING_PLAY, 0));
        }
        return 0;
    }

    public int getAudioMixingDuration() {
        return mixingFile == null ? -Constants.ERR_NOT_READY : mixingDuration;
    }

    public int getAudioMixingCurrentPosition() {
        if (mixingFile == null) return -Constants.ERR_NOT_READY;
        // The position stops at a known duration instead of ending or looping. For example, a file
        // started at 1000 ms gives 3500 after 2500 ms, or 3000 if the file lasts 3000 ms.
        long pos = mixingStartPos + (mixingPlaying ? SystemClock.elapsedRealtime() - mixingStartedAt : 0);
        return (int) (mixingDuration > 0 ? Math.min(pos, mixingDuration) : pos);
    }

    public int setAudioMixingPosition(int pos) {
        if (mixingFile == null) return -Constants.ERR_NOT_READY;
        mixingStartPos = Math.max(0, pos);
        mixingStartedAt = SystemClock.elapsedRealtime();
        return 0;
    }

    public int adjustAudioMixingVolume(int volume) {
        mixingPublishVolume = volume;
        mixingPlayoutVolume = volume;
        return 0;
    }

    public int adjustAudioMixingPublishVolume(int volume) {
        mixingPublishVolume = volume;
        return 0;
    }

    public int adjustAudioMixingPlayoutVolume(int volume) {
        mixingPlayoutVolume = volume;
        return 0;
    }

    /** The file being mixed into the channel (null: none), as the app started it. */
    public String getAudioMixingFile() {
        return mixingFile;
    }

    /** Whether the mixed file plays (not paused). */
    public boolean isAudioMixingPlaying() {
        return mixingFile != null && mixingPlaying;
    }

    public int getAudioMixingPublishVolume() {
        return mixingPublishVolume;
    }

    public int getAudioMixingPlayoutVolume() {
        return mixingPlayoutVolume;
    }

    // video and publishing: accepted, nothing is rendered or pushed

    public int enableVideo() {
        videoEnabled = true;
        return 0;
    }

    public int disableVideo() {
        videoEnabled = false;
        return 0;
    }

    public int enableDualStreamMode(boolean enabled) {
        return 0;
    }

    public int setVideoEncoderConfiguration(VideoEncoderConfiguration config) {
        return config == null ? -Constants.ERR_INVALID_ARGUMENT : 0;
    }

    public int muteLocalVideoStream(boolean muted) {
        localVideoMuted = muted;
        return 0;
    }

    public int startPreview() {
        return 0;
    }

    public int stopPreview() {
        return 0;
    }

    public int setLiveTranscoding(LiveTranscoding transcoding) {
        if (transcoding == null) return -Constants.ERR_INVALID_ARGUMENT;
        post(h -> h.onTranscodingUpdated());
        return 0;
    }

    /**
     * Reports success at once without reaching any CDN, and transcodingEnabled is ignored. The SDK
     * reports only after the stream is pushed.
     */
    public int addPublishStreamUrl(String url, boolean transcodingEnabled) {
        if (url == null || url.isEmpty()) return -Constants.ERR_INVALID_ARGUMENT;
        if (channel == null) return -Constants.ERR_NOT_IN_CHANNEL;
        post(h -> h.onStreamPublished(url, 0));
        return 0;
    }

    public int removePublishStreamUrl(String url) {
        if (url == null || url.isEmpty()) return -Constants.ERR_INVALID_ARGUMENT;
        post(h -> h.onStreamUnpublished(url));
        return 0;
    }

    /**
     * Posts two state changes at once and relays nothing. The destination channels are neither
     * checked nor joined, unlike the SDK, which connects to them.
     */
    public int startChannelMediaRelay(ChannelMediaRelayConfiguration config) {
        if (config == null || config.getSrcChannelMediaInfo() == null) return -Constants.ERR_INVALID_ARGUMENT;
        if (channel == null) return -Constants.ERR_NOT_IN_CHANNEL;
        post(h -> h.onChannelMediaRelayStateChanged(1, 0));
        post(h -> h.onChannelMediaRelayStateChanged(2, 0));
        return 0;
    }

    public int stopChannelMediaRelay() {
        post(h -> h.onChannelMediaRelayStateChanged(0, 0));
        return 0;
    }

    /**
     * Does nothing, where the SDK pauses the relay to every destination channel.
     */
    public int pauseAllChannelMediaRelay() {
        return 0;
    }

    public int resumeAllChannelMediaRelay() {
        return 0;
    }
}
