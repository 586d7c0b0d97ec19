package core.util.anim;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.OvershootInterpolator;

/**
 * Small view animations of the gift banners.
 */
public final class AnimHelper {

    private AnimHelper() {
    }

    /**
     * The combo count pops: it grows to 1.6 times its size and springs back, over {@code durationMs}.
     * Returns the started animation.
     */
    public static AnimatorSet playComboScale(View view, long durationMs) {
        AnimatorSet set = new AnimatorSet();
        set.playTogether(ObjectAnimator.ofFloat(view, View.SCALE_X, 1.6f, 1f),
                ObjectAnimator.ofFloat(view, View.SCALE_Y, 1.6f, 1f));
        set.setDuration(durationMs);
        set.setInterpolator(new OvershootInterpolator());
        set.start();
        return set;
    }
}
