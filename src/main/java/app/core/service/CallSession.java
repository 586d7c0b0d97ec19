package app.core.service;

import com.evmebex.android.voicecall.VoiceCallCMDBean;

/**
 * The one-to-one voice call the user is in (AppManager2.getCallSession): whether a call runs, a
 * grabbed call started, a paused call resumed, the session ended.
 */
public interface CallSession {
    /** A call is ringing or talking. */
    boolean isCalling();

    default boolean isInCall() {
        return isCalling();
    }

    /** The user is in a call: a grab, a voice preview or another call waits until it ends. */
    boolean isActive();

    void startCall(VoiceCallCMDBean callInfo);

    /** Brings back a call that was put aside (the main screen came back and no room is open). */
    void resume();

    void destory();
}
