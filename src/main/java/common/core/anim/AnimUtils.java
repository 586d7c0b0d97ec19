/*
 * Plays a 300 ms upward slide on a view, from an offset of about its own height back to its
 * laid-out place. It calls an optional end listener when done. A null view is ignored.
 */
package common.core.anim;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.view.View;

/**
 * The rolling banner's entrance: the view slides up into place from below its own height in 300 ms.
 */
public final class AnimUtils {

    public interface EndListener {
        void onEnd(Animator animator);
    }

    private AnimUtils() {
    }

    public static void playAnimation(View view, EndListener listener) {
        if (view == null) {
            return;
        }
        // A view not yet laid out has height 0, so 40 dp is used instead; at density 3 that is 120
        // px.
        float from = view.getHeight() > 0 ? view.getHeight() : view.getResources().getDisplayMetrics().density * 40;
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "translationY", from, 0f);
        animator.setDuration(300);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (listener != null) {
                    listener.onEnd(animation);
                }
            }
        });
        animator.start();
    }
}
