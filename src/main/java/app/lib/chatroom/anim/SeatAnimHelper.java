package app.lib.chatroom.anim;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

/**
 * Moves a seat view onto the place of another seat (or back onto its own), scaled by
 * {@code scale} and shifted down by {@code offset} pixels, as the meet-PK rooms regroup their
 * teams.
 */
public final class SeatAnimHelper {

    private static final long DURATION_MS = 300L;

    private SeatAnimHelper() {
    }

    public static void animateSeat(View mover, View target, int offset, float scale, Animator.AnimatorListener listener) {
        if (mover == null || target == null) {
            return;
        }
        int[] from = new int[2];
        int[] to = new int[2];
        mover.getLocationOnScreen(from);
        target.getLocationOnScreen(to);
        float translationX;
        float translationY;
        if (mover == target) {
            translationX = 0f;
            translationY = offset;
        } else {
            translationX = mover.getTranslationX() + (to[0] - from[0]);
            translationY = mover.getTranslationY() + (to[1] - from[1]) + offset;
        }
        AnimatorSet set = new AnimatorSet();
        set.playTogether(
                ObjectAnimator.ofFloat(mover, View.TRANSLATION_X, mover.getTranslationX(), translationX),
                ObjectAnimator.ofFloat(mover, View.TRANSLATION_Y, mover.getTranslationY(), translationY),
                ObjectAnimator.ofFloat(mover, View.SCALE_X, mover.getScaleX(), scale),
                ObjectAnimator.ofFloat(mover, View.SCALE_Y, mover.getScaleY(), scale));
        set.setDuration(DURATION_MS);
        if (listener != null) {
            set.addListener(listener);
        }
        set.start();
    }
}
