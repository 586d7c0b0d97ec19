package modules.base.room.rtc;

import android.os.RemoteException;

/**
 * The local user's voice state in the room voice engine.
 */
public interface UserState {

    /** Drops the voice changer effect the user had on. */
    void resetVoiceChange() throws RemoteException;

    /**
     * Puts on a voice changer effect: the pitch (1.0 unchanged), the 10 equalizer bands (31 Hz to
     * 16 kHz) and the reverb (dry level, wet level, room size, wet delay, strength).
     */
    void applyVoiceChange(double pitch, int band31, int band62, int band125, int band250, int band500,
                          int band1k, int band2k, int band4k, int band8k, int band16k,
                          int dryLevel, int wetLevel, int roomSize, int wetDelay, int strength) throws RemoteException;
}
