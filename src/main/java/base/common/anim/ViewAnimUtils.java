/*
 * Both animations run translation and alpha together in one AnimatorSet and go through start(),
 * which adds the caller's end listener when one is given. Show makes the view visible first and
 * slides it along X to 0. Hide moves it up by its height, then resets it when it ends.
 */
package base.common.anim;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

/**
 * The show and hide animations of the room's banners: the banner slides in from the right
 * edge while it fades in, and fades out upwards.
 */
public final class ViewAnimUtils {

    /**
     * Hide always lasts 300 ms; show's length comes from the caller.
     */
    private static final long HIDE_MS = 300L;

    /** Told when an animation has ended. */
    public interface AnimEndListener {
        void onAnimEnd(Animator animator);
    }

    private ViewAnimUtils() {
    }

    public static void showAnim(long durationMs, View view, AnimEndListener listener) {
        view.setVisibility(View.VISIBLE);
        // A view not yet laid out has width 0, so the screen width is used: on a 1080 px wide
        // screen the banner slides from 1080 to 0.
        float from = view.getWidth() > 0 ? view.getWidth() : view.getResources().getDisplayMetrics().widthPixels;
        AnimatorSet set = new AnimatorSet();
        set.playTogether(ObjectAnimator.ofFloat(view, View.TRANSLATION_X, from, 0f),
                ObjectAnimator.ofFloat(view, View.ALPHA, 0f, 1f));
        set.setDuration(durationMs);
        start(set, listener);
    }

    public static void hideAnim(View view, AnimEndListener listener) {
        AnimatorSet set = new AnimatorSet();
        // For a banner 120 px high, translationY goes from 0 to -120 while alpha goes from 1 to 0.
        set.playTogether(ObjectAnimator.ofFloat(view, View.TRANSLATION_Y, 0f, -view.getHeight()),
                ObjectAnimator.ofFloat(view, View.ALPHA, 1f, 0f));
        set.setDuration(HIDE_MS);
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Restores translationY and alpha after hiding, because showAnim animates only X
                // and alpha and would otherwise start offset and invisible.
                view.setVisibility(View.GONE);
                view.setTranslationY(0f);
                view.setAlpha(1f);
            }
        });
        start(set, listener);
    }

    private static void start(AnimatorSet set, AnimEndListener listener) {
        // A null listener adds nothing; the set still starts.
        if (listener != null) {
            set.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    listener.onAnimEnd(animation);
                }
            });
        }
        set.start();
    }
}
