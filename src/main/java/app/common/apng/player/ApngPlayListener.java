package app.common.apng.player;

import app.common.apng.anim.ApngAnimation;
import app.common.drawable.ApngDrawable;

/**
 * Events of an APNG played through a track; override the ones needed.
 */
public abstract class ApngPlayListener {

    public void onAnimationStart(ApngDrawable apngDrawable) {
    }

    public void onAnimationFrame(ApngAnimation animation, int frameIndex, int loopIndex) {
    }

    public void onAnimationRepeat(ApngAnimation animation) {
    }

    public void onAnimationEnd(ApngAnimation animation) {
    }
}
