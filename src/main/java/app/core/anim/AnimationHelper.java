package app.core.anim;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.view.View;

/**
 * Small view animations used by the room screens.
 */
public final class AnimationHelper {

    public interface EndListener {
        void onEnd(Animator animation);
    }

    private AnimationHelper() {
    }

    /** moves view along x from fromX to toX in duration ms; onEnd (may be null) runs at the end */
    public static ObjectAnimator animateTranslation(View view, float fromX, float toX, long duration, EndListener onEnd) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "x", fromX, toX);
        animator.setDuration(duration);
        if (onEnd != null) {
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    onEnd.onEnd(animation);
                }
            });
        }
        animator.start();
        return animator;
    }
}
