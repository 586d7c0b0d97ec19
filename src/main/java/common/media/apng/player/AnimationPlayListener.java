package common.media.apng.player;

import common.media.apng.drawable.AnimDrawable;

/**
 * Hears one animation play: its start, each frame shown (loop and frame number), its end after
 * every loop, or its cancel when it stopped early. Override what you need.
 */
public abstract class AnimationPlayListener {
    public void onAnimationStart(AnimDrawable drawable) {
    }

    public void onFrameChanged(AnimDrawable drawable, int loopNumber, int animationNumber) {
    }

    public void onAnimationEnd(AnimDrawable drawable) {
    }

    public void onAnimationCancel(AnimDrawable drawable) {
    }
}
