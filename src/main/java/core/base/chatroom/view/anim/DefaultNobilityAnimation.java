package core.base.chatroom.view.anim;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

/**
 * The banner slides in from the left edge while it fades in, and slides back out to the left
 * while it fades out.
 */
public class DefaultNobilityAnimation implements NobilityAnimation {

    private static final long ENTER_MS = 400L;
    private static final long EXIT_MS = 300L;

    @Override
    public AnimatorSet start(View view) {
        float from = -offset(view);
        AnimatorSet set = new AnimatorSet();
        set.playTogether(ObjectAnimator.ofFloat(view, View.TRANSLATION_X, from, 0f),
                ObjectAnimator.ofFloat(view, View.ALPHA, 0f, 1f));
        set.setDuration(ENTER_MS);
        set.setInterpolator(new DecelerateInterpolator());
        set.start();
        return set;
    }

    @Override
    public AnimatorSet end(View view) {
        AnimatorSet set = new AnimatorSet();
        set.playTogether(ObjectAnimator.ofFloat(view, View.TRANSLATION_X, 0f, -offset(view)),
                ObjectAnimator.ofFloat(view, View.ALPHA, 1f, 0f));
        set.setDuration(EXIT_MS);
        set.setInterpolator(new AccelerateInterpolator());
        set.start();
        return set;
    }

    /** The view's own width, or the screen width before it is measured. */
    private static float offset(View view) {
        int width = view.getWidth();
        return width > 0 ? width : view.getResources().getDisplayMetrics().widthPixels;
    }
}
