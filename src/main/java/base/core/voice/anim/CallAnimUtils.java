/*
 * Keeps one static animator per effect, so all screens share them: starting an effect on a second
 * view ends the one running on the first. Each start method first ends the running animator of its
 * kind, then builds and starts a new one on the given view. end() cancels a single ObjectAnimator
 * and puts the properties it animated back to their rest values. The fly set is an AnimatorSet, so
 * end() only cancels it, and its own end listener restores the icon.
 */
package base.core.voice.anim;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * The animations of the paid-call screen: the ripple around the avatar while it rings, the pulse of
 * the pick-up button, the star and halo of a card face down, the shake of a card that can't be opened
 * yet and the gift/reward icon flying from the card to an avatar. One of each runs at a time;
 * cancel/stop end it and put the view back.
 */
public class CallAnimUtils {
    private static Animator ripple;
    private static Animator pickUp;
    private static Animator star;
    private static Animator halo;
    private static Animator shake;
    private static Animator fly;

    public static void startRippleAnim(View view) {
        // Ending first puts the old view's scale back to 1; a null view leaves the ripple cleared.
        cancelRippleAnim();
        // Scales 1 to 1.25 in 1200 ms and back again, so one full pulse takes 2400 ms.
        ripple = loop(view, 1f, 1.25f, 1200);
    }

    public static void cancelRippleAnim() {
        ripple = end(ripple);
    }

    public static void startPickUpAnim(View view) {
        cancelPickUpAnim();
        // A faster, smaller pulse: 1 to 1.15 in 600 ms, reversing, 1200 ms per cycle.
        pickUp = loop(view, 1f, 1.15f, 600);
    }

    public static void cancelPickUpAnim() {
        pickUp = end(pickUp);
    }

    public static void startStarAnim(View view) {
        stopStarAnim();
        // A null view only ends the running star.
        if (view == null) return;
        // Fades between 0.3 and 1 alpha, 800 ms each way, and never stops by itself.
        ObjectAnimator a = ObjectAnimator.ofFloat(view, View.ALPHA, 0.3f, 1f);
        a.setDuration(800);
        a.setRepeatCount(ValueAnimator.INFINITE);
        a.setRepeatMode(ValueAnimator.REVERSE);
        a.start();
        star = a;
    }

    public static void stopStarAnim() {
        star = end(star);
    }

    /**
     * Same as stopStarAnim.
     */
    public static void cancelStarAnim() {
        stopStarAnim();
    }

    public static void startHaloAnim(View view) {
        stopHaloAnim();
        if (view == null) return;
        ObjectAnimator a = ObjectAnimator.ofFloat(view, View.ROTATION, 0f, 360f);
        a.setDuration(4000);
        // Linear timing keeps the speed constant at 90 degrees a second; the default restart mode
        // jumps from 360 to 0, which looks the same, so the turn is seamless.
        a.setInterpolator(new LinearInterpolator());
        a.setRepeatCount(ValueAnimator.INFINITE);
        a.start();
        halo = a;
    }

    public static void stopHaloAnim() {
        halo = end(halo);
    }

    public static void cancelHaloAnim() {
        stopHaloAnim();
    }

    public static void shakeView(View view) {
        cancelShakeAnim();
        if (view == null) return;
        // Six keyframes spread evenly over 400 ms, so each of the five moves takes 80 ms; it ends
        // at 0 and does not repeat.
        ObjectAnimator a = ObjectAnimator.ofFloat(view, View.TRANSLATION_X, 0, -20, 20, -12, 12, 0);
        a.setDuration(400);
        a.start();
        shake = a;
    }

    public static void cancelShakeAnim() {
        shake = end(shake);
    }

    /**
     * Moves the icon from the given screen position to the target's, then hides it on the target.
     */
    public static void flyIcon(View icon, View target, int[] from, int[] to, long duration) {
        // Cancelling an AnimatorSet still calls onAnimationEnd, so the previous fly has zeroed the
        // icon's translation before its position is read below.
        cancelFlyAnim();
        if (icon == null || from == null || to == null) return;
        // Translations are offsets from the icon's laid-out place, so its screen position is
        // subtracted: an icon at (100, 500) flying from (300, 800) starts at translation (200,
        // 300).
        int[] iconPos = new int[2];
        icon.getLocationOnScreen(iconPos);
        icon.setVisibility(View.VISIBLE);
        ObjectAnimator x = ObjectAnimator.ofFloat(icon, View.TRANSLATION_X, from[0] - iconPos[0], to[0] - iconPos[0]);
        ObjectAnimator y = ObjectAnimator.ofFloat(icon, View.TRANSLATION_Y, from[1] - iconPos[1], to[1] - iconPos[1]);
        ObjectAnimator s = ObjectAnimator.ofPropertyValuesHolder(icon,
                PropertyValuesHolder.ofFloat(View.SCALE_X, 1f, 0.4f), PropertyValuesHolder.ofFloat(View.SCALE_Y, 1f, 0.4f));
        AnimatorSet set = new AnimatorSet();
        set.playTogether(x, y, s);
        set.setDuration(duration);
        // Runs on a normal end and on cancel, hiding the icon and putting it at rest for the next
        // flight.
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                icon.setVisibility(View.GONE);
                icon.setTranslationX(0);
                icon.setTranslationY(0);
                icon.setScaleX(1f);
                icon.setScaleY(1f);
            }
        });
        set.start();
        fly = set;
    }

    public static void cancelFlyAnim() {
        fly = end(fly);
    }

    /**
     * Returns null for a null view, so the caller's field stays cleared.
     */
    private static Animator loop(View view, float from, float to, long duration) {
        if (view == null) return null;
        ObjectAnimator a = ObjectAnimator.ofPropertyValuesHolder(view,
                PropertyValuesHolder.ofFloat(View.SCALE_X, from, to), PropertyValuesHolder.ofFloat(View.SCALE_Y, from, to));
        a.setDuration(duration);
        a.setRepeatCount(ValueAnimator.INFINITE);
        a.setRepeatMode(ValueAnimator.REVERSE);
        a.start();
        return a;
    }

    /**
     * Always answers null so callers clear the field in the same statement, as in ripple =
     * end(ripple).
     */
    private static Animator end(Animator a) {
        if (a != null) a.cancel();
        // Only a single ObjectAnimator is reset here; the fly AnimatorSet relies on its own
        // listener.
        if (a instanceof ObjectAnimator && ((ObjectAnimator) a).getTarget() instanceof View) {
            reset((View) ((ObjectAnimator) a).getTarget(), ((ObjectAnimator) a).getValues());
        }
        return null;
    }

    /**
     * Scale and alpha go back to 1, rotation and x translation to 0; any other property is left as
     * it is.
     */
    private static void reset(View v, PropertyValuesHolder[] values) {
        if (values == null) return;
        for (PropertyValuesHolder h : values) {
            String n = h.getPropertyName();
            if (View.SCALE_X.getName().equals(n)) v.setScaleX(1f);
            else if (View.SCALE_Y.getName().equals(n)) v.setScaleY(1f);
            else if (View.ALPHA.getName().equals(n)) v.setAlpha(1f);
            else if (View.ROTATION.getName().equals(n)) v.setRotation(0f);
            else if (View.TRANSLATION_X.getName().equals(n)) v.setTranslationX(0f);
        }
    }
}
