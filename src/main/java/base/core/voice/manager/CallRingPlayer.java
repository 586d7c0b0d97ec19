package base.core.voice.manager;

import android.content.Context;
import android.media.Ringtone;
import android.media.RingtoneManager;

import com.evmebex.android.lib.app.AppMaster;

import common.core.voice.call.CallSoundPlayer;

/**
 * The sounds of the call screen: the phone's ringtone while a call comes in, the waiting tone while
 * the user's call rings at the other side; stop() silences both.
 */
public class CallRingPlayer {
    private static final CallRingPlayer INSTANCE = new CallRingPlayer();

    private Ringtone ringtone;
    private String playing;

    public static CallRingPlayer get() {
        return INSTANCE;
    }

    private CallRingPlayer() {
    }

    /** "ringtone", "waiting" or null. */
    public synchronized String getPlaying() {
        return playing;
    }

    public synchronized void playRingtone() {
        stop();
        Context context = AppMaster.getInstance().getAppContext();
        if (context != null) {
            ringtone = RingtoneManager.getRingtone(context, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE));
            if (ringtone != null) ringtone.play();
        }
        playing = "ringtone";
    }

    public synchronized void playWaitingTone() {
        stop();
        CallSoundPlayer.getInstance().playRingback();
        playing = "waiting";
    }

    public synchronized void stop() {
        if (ringtone != null) {
            ringtone.stop();
            ringtone = null;
        }
        if ("waiting".equals(playing)) CallSoundPlayer.getInstance().stop();
        playing = null;
    }
}
