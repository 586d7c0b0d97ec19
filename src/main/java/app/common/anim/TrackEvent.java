package app.common.anim;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

/**
 * Entrance animations of notice views: slide in from the right while fading in.
 */
public class TrackEvent {

    private static Animator in(View v) {
        float w = v.getWidth() > 0 ? v.getWidth() : v.getResources().getDisplayMetrics().widthPixels;
        AnimatorSet set = new AnimatorSet();
        set.playTogether(ObjectAnimator.ofFloat(v, View.TRANSLATION_X, w, 0f),
                ObjectAnimator.ofFloat(v, View.ALPHA, 0f, 1f));
        set.setDuration(400);
        return set;
    }

    /** Plays the entrance of each view, one after another 100 ms apart. */
    public static void animateIn(View... views) {
        if (views == null) {
            return;
        }
        long delay = 0;
        for (View v : views) {
            if (v == null) {
                continue;
            }
            v.setVisibility(View.VISIBLE);
            Animator a = in(v);
            a.setStartDelay(delay);
            a.start();
            delay += 100;
        }
    }

    /** Plays the entrance of the view after the delay; the listener hears its end. */
    public static void start(long delayMillis, View view, Animator.AnimatorListener listener) {
        if (view == null) {
            return;
        }
        view.setVisibility(View.VISIBLE);
        Animator a = in(view);
        a.setStartDelay(delayMillis);
        if (listener != null) {
            a.addListener(listener);
        }
        a.start();
    }
}
