package common.core.voice.call;

import android.content.Context;
import android.media.AudioManager;
import android.media.ToneGenerator;

import com.evmebex.android.lib.app.AppMaster;

/**
 * The tones of a voice call played by the service: the ringback while waiting and the short tone at
 * the end of a call; stop() silences whatever is playing.
 */
public class CallSoundPlayer {
    private static final CallSoundPlayer INSTANCE = new CallSoundPlayer();

    private ToneGenerator tone;
    private String playing;

    public static CallSoundPlayer getInstance() {
        return INSTANCE;
    }

    private CallSoundPlayer() {
    }

    /** What plays now: "ringback", "end" or null. */
    public synchronized String getPlaying() {
        return playing;
    }

    public synchronized void playRingback() {
        play(ToneGenerator.TONE_SUP_RINGTONE, -1, "ringback");
    }

    public synchronized void playEndSound() {
        play(ToneGenerator.TONE_PROP_PROMPT, 500, "end");
    }

    public synchronized void stop() {
        if (tone != null) {
            tone.stopTone();
            tone.release();
            tone = null;
        }
        playing = null;
    }

    private void play(int toneType, int durationMs, String what) {
        stop();
        try {
            Context context = AppMaster.getInstance().getAppContext();
            int stream = context == null ? AudioManager.STREAM_VOICE_CALL : AudioManager.STREAM_VOICE_CALL;
            tone = new ToneGenerator(stream, 80);
            tone.startTone(toneType, durationMs);
            playing = what;
        } catch (RuntimeException e) {
            tone = null;
            playing = null;
        }
    }
}
