/*
 * Builds and starts the combo banner's three AnimatorSets on a view: a fades it out, b slides it
 * up by its height while fading, and c slides it in from the left. Each returns the running set.
 */
package app.ui.combo.gift.anim;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

import app.core.common.gift.anim.TrackEvent;

/** The combo banner's default animations: slide in from the left, slide up and out, fade away. */
public class DefaultTrackEvent implements TrackEvent {

    /**
     * The listener is added before start() so it also hears onAnimationStart.
     */
    private static AnimatorSet start(AnimatorSet set, Animator.AnimatorListener listener) {
        if (listener != null) {
            set.addListener(listener);
        }
        set.start();
        return set;
    }

    @Override
    public AnimatorSet a(View target, Animator.AnimatorListener listener) {
        AnimatorSet set = new AnimatorSet();
        set.play(ObjectAnimator.ofFloat(target, View.ALPHA, 1f, 0f));
        set.setDuration(300);
        return start(set, listener);
    }

    @Override
    public AnimatorSet b(View target, Animator.AnimatorListener listener) {
        AnimatorSet set = new AnimatorSet();
        // Before layout the height is 0, so 100 px is used instead; a 0 distance would not move
        // the banner.
        float h = target.getHeight() > 0 ? target.getHeight() : 100f;
        set.playTogether(ObjectAnimator.ofFloat(target, View.TRANSLATION_Y, 0f, -h),
                ObjectAnimator.ofFloat(target, View.ALPHA, 1f, 0f));
        set.setDuration(400);
        return start(set, listener);
    }

    @Override
    public AnimatorSet c(View target, Animator.AnimatorListener listener) {
        AnimatorSet set = new AnimatorSet();
        float w = target.getWidth() > 0 ? target.getWidth() : 300f;
        // Resets what a or b left behind (alpha 0, shifted up), so a reused banner slides in fully
        // visible and in place.
        target.setAlpha(1f);
        target.setTranslationY(0f);
        set.play(ObjectAnimator.ofFloat(target, View.TRANSLATION_X, -w, 0f));
        set.setDuration(400);
        return start(set, listener);
    }
}
