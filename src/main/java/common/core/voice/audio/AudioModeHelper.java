package common.core.voice.audio;

import android.content.Context;
import android.media.AudioManager;

/**
 * The phone's audio mode around a voice call: communication mode while a call runs, back to the
 * normal mode (speakerphone off, microphone on) when it ends.
 */
public class AudioModeHelper {
    private static final AudioModeHelper INSTANCE = new AudioModeHelper();

    public static AudioModeHelper getInstance() {
        return INSTANCE;
    }

    private AudioModeHelper() {
    }

    /** Puts the audio into communication mode for a call. */
    public void enterCallMode(Context context) {
        AudioManager am = audioManager(context);
        if (am == null) return;
        am.setMode(AudioManager.MODE_IN_COMMUNICATION);
    }

    /** Restores the normal audio mode after a call. */
    public void reset(Context context) {
        AudioManager am = audioManager(context);
        if (am == null) return;
        am.setMode(AudioManager.MODE_NORMAL);
        am.setSpeakerphoneOn(false);
        am.setMicrophoneMute(false);
    }

    private static AudioManager audioManager(Context context) {
        if (context == null) return null;
        return (AudioManager) context.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
    }
}
