package app.main.room.audio;

import android.os.RemoteException;

/**
 * The room voice service's speaking control.
 */
public interface AudioService {

    /** Stops sending the local voice (the user leaves the mic). */
    void stopSpeaking() throws RemoteException;

    /** Leaves the room's voice channel. */
    void leaveRoom() throws RemoteException;

    /** Plays a music file into the voice channel (loop, replace the mic, cycles; -1 = endless); 0 on success. */
    int playMusic(String path, boolean loopback, boolean replace, int cycle) throws RemoteException;

    void setMusicVolume(int volume) throws RemoteException;

    void stopMusic() throws RemoteException;
}
