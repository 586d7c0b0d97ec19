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
}
