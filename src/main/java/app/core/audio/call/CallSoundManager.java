package app.core.audio.call;

import android.media.AudioManager;
import android.media.ToneGenerator;

import com.evmebex.android.lib.utils.UIHandler;

/**
 * The sounds of the 1v1 connect room: the ringing while a call waits to be answered (a repeated
 * tone on the ring stream), stopped when answered, hung up or reset.
 */
public final class CallSoundManager {
    private static final CallSoundManager INSTANCE = new CallSoundManager();
    private static final long RING_PERIOD = 2000L;

    private ToneGenerator tone;
    private boolean ringing;

    private final Runnable ring = new Runnable() {
        @Override
        public void run() {
            if (!ringing) {
                return;
            }
            try {
                if (tone == null) {
                    tone = new ToneGenerator(AudioManager.STREAM_RING, 80);
                }
                tone.startTone(ToneGenerator.TONE_SUP_RINGTONE, 1000);
            } catch (RuntimeException e) {
                // no tone on this device: ringing stays silent
            }
            UIHandler.get().postDelayed(this, RING_PERIOD);
        }
    };

    public static CallSoundManager getInstance() {
        return INSTANCE;
    }

    public boolean isRinging() {
        return ringing;
    }

    public void startRinging() {
        if (ringing) {
            return;
        }
        ringing = true;
        UIHandler.get().post(ring);
    }

    public void stopRinging() {
        ringing = false;
        UIHandler.get().removeCallbacks(ring);
        if (tone != null) {
            tone.stopTone();
        }
    }

    /** Stops every sound. */
    public void stop() {
        stopRinging();
    }

    /** Stops and frees the tone player. */
    public void reset() {
        stopRinging();
        if (tone != null) {
            tone.release();
            tone = null;
        }
    }
}
