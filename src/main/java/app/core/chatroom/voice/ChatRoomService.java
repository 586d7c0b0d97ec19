/*
 * Declares the voice service's binder calls, each able to throw RemoteException, and builds on
 * them, as default methods, the forms the room screens and the audio interfaces use, so an
 * implementation supplies only the declared calls. The mic forms write AudioManagerHolder's shared
 * micOn flag as well as switching the engine between broadcaster and audience, and leaving the
 * room clears it. The joins first push ChatRoomManager's current room info with setChatRoomInfo,
 * then start the channel. Stub ties the interface to a Binder under DESCRIPTOR, and asInterface
 * hands back only an object living in the same process.
 */
package app.core.chatroom.voice;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import com.evmebex.chatroom.entity.ChannelMediaConfig;
import com.evmebex.chatroom.entity.ChatRoomInfo;
import com.evmebex.chatroom.entity.ChatRoomPublish;
import com.evmebex.chatroom.entity.Speaking;

import app.core.chatroom.callback.ChatRoomCallback;
import app.core.chatroom.manager.ChatRoomManager;
import com.evmebex.chatroom.service.VoiceService;
import app.main.room.audio.AudioService;
import modules.base.room.rtc.UserState;
import shared.core.room.audio.RoomAudioEngine;

/**
 * The room voice service as its clients see it: the binder interface of VoiceService, which owns
 * the voice engine. Room screens reach it through AudioManagerHolder. Besides the service's own
 * calls it offers the shorter forms the room screens use (mic on/off, ear monitor, music volume),
 * each done with the service's calls.
 */
public interface ChatRoomService extends IInterface, RoomAudioEngine, AudioService, UserState {

    /**
     * Stub attaches itself under this key and asInterface looks the local object up by it, so both
     * sides must use the same string.
     */
    String DESCRIPTOR = "app.core.chatroom.voice.ChatRoomService";

    void stopAudioRecording() throws RemoteException;

    long getAudioMixingPosition() throws RemoteException;

    void restartChannelWithRole(boolean isBroadcasting) throws RemoteException;

    void applyVoiceEffects(double pitch, int band1, int band2, int band3, int band4, int band5, int band6, int band7, int band8, int band9, int band10, int reverbDelay, int dry, int reverbWet, int size, int brightness) throws RemoteException;

    void setAudioMixingPosition(int position) throws RemoteException;

    int stopChannelRelay() throws RemoteException;

    int getAudioMixingPositionInt() throws RemoteException;

    void pauseMixing() throws RemoteException;

    int resumeAllChannelRelay() throws RemoteException;

    int pauseMixingResult() throws RemoteException;

    void setInEarMonitor(boolean enabled) throws RemoteException;

    boolean enterBroadcaster() throws RemoteException;

    void startRecording() throws RemoteException;

    void stopAudioMixing() throws RemoteException;

    void setChatRoomInfo(ChatRoomInfo info) throws RemoteException;

    int startAudioMixing(String filePath, boolean loopback, boolean replace, int cycle) throws RemoteException;

    void leaveAndStop() throws RemoteException;

    void adjustMixingPublishVolume(int volume) throws RemoteException;

    int setClientRole(int role) throws RemoteException;

    void adjustMixingPlayoutVolume(int volume) throws RemoteException;

    boolean switchToAudienceDefault() throws RemoteException;

    void startChannelAsAudience(boolean force) throws RemoteException;

    int adjustMixingPublishVolumeResult(int volume) throws RemoteException;

    void setSpeakerphone(boolean on) throws RemoteException;

    void resumeMixing() throws RemoteException;

    int resumeMixingResult() throws RemoteException;

    void startChannelWithMode(boolean isAnchor) throws RemoteException;

    void muteRemoteAudio(int uid, boolean mute) throws RemoteException;

    int adjustMixingPlayoutVolumeResult(int volume) throws RemoteException;

    int adjustPlaybackVolume(int volume) throws RemoteException;

    int getAudioMixingPublishVolume() throws RemoteException;

    int startMixingWithRange(String filePath, boolean loopback, boolean replace, int cycle, int startPos) throws RemoteException;

    void muteAllRemote(boolean mute) throws RemoteException;

    boolean isSpeakerphoneOn() throws RemoteException;

    int getEffectCurrentPosition(int soundId) throws RemoteException;

    int getEffectDuration(String s) throws RemoteException;

    double getEffectsVolume() throws RemoteException;

    int getMixingPlayoutVolume() throws RemoteException;

    int startRelay(ChannelMediaConfig config) throws RemoteException;

    int pauseAllChannelRelay() throws RemoteException;

    int stopMixingResult() throws RemoteException;

    int pauseAllEffects() throws RemoteException;

    int pauseEffect(int soundId) throws RemoteException;

    int playEffect(int soundId, String filePath, int loopCount, double pitch, double pan, double gain, boolean publish, int startPos) throws RemoteException;

    int preloadEffect(int soundId, String filePath) throws RemoteException;

    void renewToken() throws RemoteException;

    int resumeAllEffects() throws RemoteException;

    int resumeEffect(int soundId) throws RemoteException;

    int setEffectPosition(int soundId, int pos) throws RemoteException;

    int setEffectsVolume(double volume) throws RemoteException;

    int setVolumeOfEffect(int soundId, double volume) throws RemoteException;

    int stopAllEffects() throws RemoteException;

    int stopEffect(int soundId) throws RemoteException;

    void stopSelf() throws RemoteException;

    void onSessionStart(int sessionId) throws RemoteException;

    void publishLive(ChatRoomPublish enableLive) throws RemoteException;

    void adjustMixingVolume(int volume) throws RemoteException;

    int unloadEffect(int soundId) throws RemoteException;

    void renewTokenAndMute(boolean broadcaster) throws RemoteException;

    int setClientRoleResult(int role) throws RemoteException;

    void resetVoiceEffects() throws RemoteException;

    int getMixingDuration() throws RemoteException;

    // ---- a VoiceService that implements this interface itself (ChatRoomVideoService, which
    // AudioManagerHolder holds directly): the calls it doesn't declare go to its own binder ----

    default void callback(ChatRoomCallback callback) throws RemoteException {
        // Another name for setCallback, which, unless overridden, goes on to the VoiceService's
        // own binder.
        setCallback(callback);
    }

    default void closeMic(boolean isClose) throws RemoteException {
        renewTokenAndMute(isClose);
    }

    default void setCallback(ChatRoomCallback callback) throws RemoteException {
        // Unless an implementation overrides them, these five calls are answered by the binder
        // field of the VoiceService that is this object. AudioManagerHolder.setChatRoomService
        // registers its callback through setCallback.
        ownBinder().setCallback(callback);
    }

    default void setClientRoleFlag(int flag) throws RemoteException {
        ownBinder().setClientRoleFlag(flag);
    }

    default void setClientRoleType(int type) throws RemoteException {
        ownBinder().setClientRoleType(type);
    }

    default void setAudioScenario(int scenario) throws RemoteException {
        ownBinder().setAudioScenario(scenario);
    }

    default void reportSpeaking(Speaking speaking) throws RemoteException {
        ownBinder().reportSpeaking(speaking);
    }

    /** The binder of the VoiceService that implements this interface itself. */
    private ChatRoomService ownBinder() {
        // The cast requires the implementing object to be a VoiceService; for any other
        // implementation it throws ClassCastException.
        return ((VoiceService) this).binder;
    }

    // ---- the room screens' forms ----

    default void enableMic(boolean on) throws RemoteException {
        // The shared flag is written before the engine call, so isMicOn reports the requested
        // state even when enterBroadcaster or switchToAudienceDefault then throws.
        AudioManagerHolder.getInstance().setMicOn(on);
        if (on) {
            enterBroadcaster();
        } else {
            switchToAudienceDefault();
        }
    }

    /** Mic on or off (the engine as enableMic does) without the broadcaster/audience switch being announced. */
    default void enableMicSilently(boolean on) throws RemoteException {
        // Makes the same calls, in the same order, as enableMic.
        AudioManagerHolder.getInstance().setMicOn(on);
        if (on) {
            enterBroadcaster();
        } else {
            switchToAudienceDefault();
        }
    }

    default void setMicOpen(boolean open) throws RemoteException {
        AudioManagerHolder.getInstance().setMicOn(open);
        // Unlike enableMic, the switch goes through setClientRole with ROLE_BROADCASTER (1) when
        // open and ROLE_AUDIENCE (2) when closed, and its result code is dropped.
        setClientRole(open ? ROLE_BROADCASTER : ROLE_AUDIENCE);
    }

    default void muteMicrophone(boolean mute) throws RemoteException {
        // The flag is inverted: muteMicrophone(true) calls setMicOpen(false), so micOn becomes
        // false and the role becomes audience. muteLocalAudioStream below works the same way.
        setMicOpen(!mute);
    }

    default void muteLocalAudioStream(boolean mute) throws RemoteException {
        setMicOpen(!mute);
    }

    default boolean isMicOn() throws RemoteException {
        // Reads only AudioManagerHolder's flag, not the engine. It reflects the last mic form
        // here, or the false written when the service stops or is unbound.
        return AudioManagerHolder.getInstance().isMicOn();
    }

    @Override
    default void stopSpeaking() throws RemoteException {
        // Clears the flag and then drops to the default audience role, in the same order as
        // enableMic(false).
        AudioManagerHolder.getInstance().setMicOn(false);
        switchToAudienceDefault();
    }

    /** Connects to the voice channel of the room the app is in (ChatRoomManager's), as anchor or listener. */
    default void connect(boolean anchor) throws RemoteException {
        // The room info is handed over first, so the channel starts with ChatRoomManager's current
        // room. A null room info is passed on as it is.
        setChatRoomInfo(ChatRoomManager.getInstance().getChatRoomInfo());
        startChannelWithMode(anchor);
    }

    default void smoothReconnect(boolean broadcasting) throws RemoteException {
        // Goes straight to restartChannelWithRole with the same flag.
        restartChannelWithRole(broadcasting);
    }

    /** Joins the channel of the room the app is in as a listener; the uid is the room's channel uid. */
    default int joinChannel(long uid) {
        // Returns 0 once both calls return and -1 when either throws RemoteException. The channel
        // is always started as audience, with force false.
        try {
            setChatRoomInfo(ChatRoomManager.getInstance().getChatRoomInfo());
            startChannelAsAudience(false);
            return 0;
        } catch (RemoteException e) {
            return -1;
        }
    }

    default void setChannelActive(boolean active) throws RemoteException {
        // Only deactivation makes a call: false leaves the channel and stops through leaveAndStop,
        // while true does nothing.
        if (!active) {
            leaveAndStop();
        }
    }

    default void setAudioEnabled(boolean enabled) throws RemoteException {
        // All the remote-mute forms end in muteAllRemote. setAudioEnabled and setAudioOpen invert
        // their flag, so enabled true unmutes. setMute, setDefaultMute and
        // muteAllRemoteAudioStreams pass their flag straight through, and unmuteAllRemoteAudio
        // passes false.
        muteAllRemote(!enabled);
    }

    default void setAudioOpen(boolean open) throws RemoteException {
        muteAllRemote(!open);
    }

    /** Mutes or unmutes what the room's other speakers say. */
    default void setMute(boolean mute) throws RemoteException {
        muteAllRemote(mute);
    }

    default void setDefaultMute(boolean mute) throws RemoteException {
        muteAllRemote(mute);
    }

    default void muteAllRemoteAudioStreams(boolean mute) throws RemoteException {
        muteAllRemote(mute);
    }

    default void unmuteAllRemoteAudio() throws RemoteException {
        muteAllRemote(false);
    }

    default void setEnableSpeakerphone(boolean on) throws RemoteException {
        // Goes straight to setSpeakerphone with the same flag.
        setSpeakerphone(on);
    }

    default void stopEar() throws RemoteException {
        // stopEar turns the ear monitor off with setInEarMonitor(false).
        setInEarMonitor(false);
    }

    default boolean enableInEarMonitoring() throws RemoteException {
        // These toggles return true whenever setInEarMonitor returns without throwing; the result
        // is not read back from the engine.
        setInEarMonitor(true);
        return true;
    }

    default boolean disableInEarMonitoring() throws RemoteException {
        setInEarMonitor(false);
        return true;
    }

    default boolean enableEarMonitor() throws RemoteException {
        // enableEarMonitor and disableEarMonitor go through the InEarMonitoring forms, which end
        // at setInEarMonitor.
        return enableInEarMonitoring();
    }

    default boolean disableEarMonitor() throws RemoteException {
        return disableInEarMonitoring();
    }

    default void adjustAudioMixingVolume(int volume) throws RemoteException {
        // adjustAudioMixingVolume, setMusicVolume and setBgmVolume all end at adjustMixingVolume,
        // not at the separate playout or publish volume calls.
        adjustMixingVolume(volume);
    }

    @Override
    default void setMusicVolume(int volume) throws RemoteException {
        adjustMixingVolume(volume);
    }

    @Override
    default int playMusic(String path, boolean loopback, boolean replace, int cycle) throws RemoteException {
        // Passes the four values on in order and returns startAudioMixing's result code.
        return startAudioMixing(path, loopback, replace, cycle);
    }

    @Override
    default void stopMusic() throws RemoteException {
        // stopMusic, like stopAudio below, ends at stopAudioMixing.
        stopAudioMixing();
    }

    /** The position of the music playing now, negative when none plays. */
    default int getMusicState(long musicId) {
        try {
            // A RemoteException becomes -1, so a failed call reads the same as no music playing.
            return getAudioMixingPositionInt();
        } catch (RemoteException e) {
            return -1;
        }
    }

    /** Resumes (state 1) or pauses the music; the engine's result code. */
    default int restoreMusic(int state) {
        try {
            // For example, restoreMusic(1) calls resumeMixingResult, while 0, 2 or any other value
            // pauses through pauseMixingResult. A RemoteException yields -1.
            return state == 1 ? resumeMixingResult() : pauseMixingResult();
        } catch (RemoteException e) {
            return -1;
        }
    }

    default void startMediaRelay(ChannelMediaConfig config) throws RemoteException {
        // The relay forms call startRelay and stopChannelRelay but do not return their result
        // codes.
        startRelay(config);
    }

    default void stopMediaRelay() throws RemoteException {
        stopChannelRelay();
    }


    // ---- RoomAudioEngine, AudioService and UserState, done with the service's calls ----

    @Override
    default void setSpeakerMuted(boolean muted) throws RemoteException {
        // Muting the speaker changes the playback volume rather than muting streams. Muted gives
        // adjustPlaybackVolume(0), and unmuted sets 100, not whatever volume was there before.
        adjustPlaybackVolume(muted ? 0 : 100);
    }

    @Override
    default void setVoiceMuted(boolean muted) throws RemoteException {
        // Voice mute, by contrast, mutes every remote stream through muteAllRemote.
        muteAllRemote(muted);
    }

    @Override
    default void muteAllRemoteAudio(boolean mute) throws RemoteException {
        muteAllRemote(mute);
    }

    @Override
    default void setVolume(int volume) throws RemoteException {
        // setVolume and setSpeakerMuted both write the playback volume, so whichever runs last
        // wins; setVolume(50) after setSpeakerMuted(true) makes the room audible again.
        adjustPlaybackVolume(volume);
    }

    @Override
    default void setEarMonitorEnabled(boolean enabled) throws RemoteException {
        // setEarMonitorEnabled and the one-argument enableInEarMonitoring both pass their flag to
        // setInEarMonitor.
        setInEarMonitor(enabled);
    }

    @Override
    default void enableInEarMonitoring(boolean enabled) throws RemoteException {
        setInEarMonitor(enabled);
    }

    @Override
    default boolean enableLocalAudio() throws RemoteException {
        // Unlike enableMic, the flag follows the engine's answer: micOn becomes what
        // enterBroadcaster returns. It is left unchanged when that call throws.
        boolean on = enterBroadcaster();
        AudioManagerHolder.getInstance().setMicOn(on);
        return on;
    }

    @Override
    default void stopAudio() throws RemoteException {
        stopAudioMixing();
    }

    @Override
    default void setBgmVolume(int volume) throws RemoteException {
        adjustMixingVolume(volume);
    }

    @Override
    default void leaveRoom() throws RemoteException {
        // The flag is cleared before leaveAndStop, so the local state reads off even if the leave
        // call throws.
        AudioManagerHolder.getInstance().setMicOn(false);
        leaveAndStop();
    }

    @Override
    default void resetVoiceChange() throws RemoteException {
        // Goes straight to resetVoiceEffects.
        resetVoiceEffects();
    }

    @Override
    default void applyVoiceChange(double pitch, int band31, int band62, int band125, int band250, int band500,
                                  int band1k, int band2k, int band4k, int band8k, int band16k,
                                  int dryLevel, int wetLevel, int roomSize, int wetDelay, int strength) throws RemoteException {
        // Passes the pitch, the ten band gains from 31 Hz to 16 kHz, and then the five remaining
        // values in the order received; applyVoiceEffects takes them by position.
        applyVoiceEffects(pitch, band31, band62, band125, band250, band500, band1k, band2k, band4k, band8k, band16k,
                dryLevel, wetLevel, roomSize, wetDelay, strength);
    }

    /**
     * These are the role values setMicOpen hands to setClientRole.
     */
    int ROLE_BROADCASTER = 1;
    int ROLE_AUDIENCE = 2;

    /** The in-process binder of the service; VoiceService implements it. */
    abstract class Stub extends Binder implements ChatRoomService {
        public Stub() {
            // attachInterface registers this object under DESCRIPTOR, so queryLocalInterface in
            // asInterface finds it within the same process.
            attachInterface(this, DESCRIPTOR);
        }

        public static ChatRoomService asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            // A null binder gives null. So does a binder from another process, whose
            // queryLocalInterface returns null, and a local interface of another type.
            return local instanceof ChatRoomService ? (ChatRoomService) local : null;
        }

        @Override
        public IBinder asBinder() {
            // A Stub is its own binder.
            return this;
        }
    }
}
