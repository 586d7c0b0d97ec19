package app.base.room.helper;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

/**
 * The heart that pops up when a topic room's seats are double tapped: it grows, then fades out.
 */
public final class HeartAnimator {
    private static final HeartAnimator INSTANCE = new HeartAnimator();

    public static HeartAnimator getInstance() {
        return INSTANCE;
    }

    public void playHeartAnimation(View heart, long durationMillis) {
        if (heart == null) {
            return;
        }
        heart.setVisibility(View.VISIBLE);
        heart.setAlpha(1f);
        AnimatorSet set = new AnimatorSet();
        set.playTogether(
                ObjectAnimator.ofFloat(heart, View.SCALE_X, 0.5f, 1.2f),
                ObjectAnimator.ofFloat(heart, View.SCALE_Y, 0.5f, 1.2f),
                ObjectAnimator.ofFloat(heart, View.ALPHA, 1f, 0f));
        set.setDuration(durationMillis);
        set.start();
    }
}
