package app.core.anim;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.view.View;

/**
 * Small view animations shared by room screens.
 */
public final class AnimUtils {
    private AnimUtils() {
    }

    /**
     * Fades the view in over fadeMs, keeps it shown for showMs, fades it out again, hides it and
     * then runs end (may be null). Nothing happens once the activity is finishing.
     */
    public static void showAndHide(Activity activity, View view, long fadeMs, long showMs, Runnable end) {
        if (view == null || activity == null || activity.isFinishing()) {
            return;
        }
        view.animate().cancel();
        view.setAlpha(0f);
        view.setVisibility(View.VISIBLE);
        view.animate().alpha(1f).setStartDelay(0).setDuration(fadeMs).withEndAction(() ->
                view.animate().alpha(0f).setStartDelay(showMs).setDuration(fadeMs).withEndAction(() -> {
                    view.setVisibility(View.GONE);
                    view.setAlpha(1f);
                    if (end != null) {
                        end.run();
                    }
                }).start()).start();
    }

    /** Pops a number view (a combo count): it grows to 1.5x and settles back over durationMs. */
    public static AnimatorSet startNumberAnim(View view, long durationMs) {
        AnimatorSet set = new AnimatorSet();
        if (view == null) {
            return set;
        }
        set.playTogether(ObjectAnimator.ofFloat(view, View.SCALE_X, 1.5f, 1f),
                ObjectAnimator.ofFloat(view, View.SCALE_Y, 1.5f, 1f));
        set.setDuration(durationMs);
        set.start();
        return set;
    }
}
