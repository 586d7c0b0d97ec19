package app.common.anim;

import android.animation.AnimatorListenerAdapter;

/**
 * An animator listener for callers that only act when the animation ends (override
 * onAnimationEnd); the other callbacks do nothing.
 */
public abstract class AnimatorEndListener extends AnimatorListenerAdapter {
}
