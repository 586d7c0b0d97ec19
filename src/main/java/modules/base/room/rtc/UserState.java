package modules.base.room.rtc;

import android.os.RemoteException;

/**
 * The local user's voice state in the room voice engine.
 */
public interface UserState {

    /** Drops the voice changer effect the user had on. */
    void resetVoiceChange() throws RemoteException;
}
