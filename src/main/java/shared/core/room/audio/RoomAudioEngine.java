package shared.core.room.audio;

import android.os.RemoteException;

/**
 * The room voice engine's controls that the room screens and menus use on their own: speaker,
 * ear monitor, playback volume, the local mic and the background music.
 */
public interface RoomAudioEngine {

    void setSpeakerMuted(boolean muted) throws RemoteException;

    void setVoiceMuted(boolean muted) throws RemoteException;

    void muteAllRemoteAudio(boolean mute) throws RemoteException;

    void setVolume(int volume) throws RemoteException;

    void setEarMonitorEnabled(boolean enabled) throws RemoteException;

    void enableInEarMonitoring(boolean enabled) throws RemoteException;

    /** Turns the local mic capture on; whether it is on. */
    boolean enableLocalAudio() throws RemoteException;

    void stopAudio() throws RemoteException;

    void setBgmVolume(int volume) throws RemoteException;
}
