package app.common.drawable;

import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;

/**
 * A decoded APNG as a drawable: its frames, each shown for its own delay, played the number of
 * times the file asks (0 = endless). The APNG loaders fill it frame by frame and start it on
 * the target view.
 */
public class ApngDrawable extends AnimationDrawable {

    /** Number of plays the file asks for; 0 plays without end. */
    private int numPlays;

    public ApngDrawable() {
        super();
    }

    /** Appends a frame shown for {@code delayMs} milliseconds. */
    public void addApngFrame(Drawable frame, int delayMs) {
        addFrame(frame, Math.max(delayMs, 1));
    }

    public int getNumPlays() {
        return numPlays;
    }

    /** A single play stops on the last frame; 0 or more than one keeps the drawable looping. */
    public void setNumPlays(int numPlays) {
        this.numPlays = Math.max(numPlays, 0);
        setOneShot(this.numPlays == 1);
    }

    /** Total time of one play, in milliseconds. */
    public int getDuration() {
        int total = 0;
        for (int i = 0; i < getNumberOfFrames(); i++) {
            total += getDuration(i);
        }
        return total;
    }
}
