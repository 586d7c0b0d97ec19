package lib.core.call.floating;

import base.core.voice.manager.CallRingPlayer;

/** The call's ring and waiting tones, as the floating call window uses them. */
public final class CallRingManager {
    private static final CallRingManager INSTANCE = new CallRingManager();

    private CallRingManager() {
    }

    public static CallRingManager getInstance() {
        return INSTANCE;
    }

    public void playRingtone() {
        CallRingPlayer.get().playRingtone();
    }

    public void playWaitingTone() {
        CallRingPlayer.get().playWaitingTone();
    }

    public void stop() {
        CallRingPlayer.get().stop();
    }
}
