package app.common.apng.loader;

import app.common.apng.model.Apng;
import app.common.drawable.ApngDrawable;

/**
 * Events of an APNG played by the loader; override the ones needed. {@code subFrameIndex} in
 * {@link #onAnimationFrame} is the frame's index inside the file.
 */
public abstract class ApngAnimationListener {

    public void onAnimationStart(ApngDrawable apngDrawable) {
    }

    public void onAnimationFrame(Apng animation, int frameIndex, int subFrameIndex) {
    }

    public void onAnimationEnd(Apng animation) {
    }

    public void onAnimationFailed(Apng animation) {
    }
}
