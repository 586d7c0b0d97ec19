package app.core.common.gift.anim;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.view.View;

/**
 * The animations of a combo-gift banner: a (end: the banner fades away), b (exit: it slides out),
 * c (enter: it slides in). Each returns the started set; listener (may be null) hears it.
 */
public interface TrackEvent {

    AnimatorSet a(View target, Animator.AnimatorListener listener);

    AnimatorSet b(View target, Animator.AnimatorListener listener);

    AnimatorSet c(View target, Animator.AnimatorListener listener);
}
