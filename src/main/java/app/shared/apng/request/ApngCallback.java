package app.shared.apng.request;

import app.common.apng.anim.ApngAnimation;
import app.common.drawable.ApngDrawable;

/**
 * What an ApngRequestBuilder tells about its play; every method may be left out.
 */
public abstract class ApngCallback {

    public void onLoaded(ApngDrawable apngDrawable) {
    }

    /** a pass ended and another one starts (loop: passes so far, index: the frame) */
    public void onRepeat(ApngAnimation animation, int loop, int index) {
    }

    public void onAnimationEnd(ApngAnimation animation) {
    }

    public void onAnimationStop(ApngAnimation animation) {
    }
}
