package app.common.voice.manager;

import base.core.voice.manager.CallRingPlayer;

/**
 * The sounds of the free-call screen: the same players as the paid-call screen's.
 */
public class CallRingtone {
    private static final CallRingtone INSTANCE = new CallRingtone();

    public static CallRingtone getInstance() {
        return INSTANCE;
    }

    private CallRingtone() {
    }

    public void playRingtone() {
        CallRingPlayer.get().playRingtone();
    }

    public void playRingback() {
        CallRingPlayer.get().playWaitingTone();
    }

    public void stop() {
        CallRingPlayer.get().stop();
    }
}
