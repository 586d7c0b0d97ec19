/*
 * Adds the icon to the centre of the overlay, pops it up and fades it out, then posts its removal
 * and tells the listener. The listener is kept between setListener and the end of each run.
 */
package app.common.ui.gift.anim;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.RelativeLayout;

/**
 * The combo icon's flight: it pops up in the centre of the overlay (scale 0 to 1.5 in 300 ms), then
 * fades out over 500 ms.
 */
public class DefaultComboAnimator implements ComboAnimator {

    /**
     * This is read when a run ends, not when it starts, so a listener set after start is still
     * told. While it is null, no one is told.
     */
    private Listener listener;

    @Override
    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    public void start(View icon, RelativeLayout root) {
        if (icon == null || root == null) {
            return;
        }
        // The icon keeps its own width and height when it has layout params, or wraps its content
        // otherwise.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                icon.getLayoutParams() == null ? RelativeLayout.LayoutParams.WRAP_CONTENT : icon.getLayoutParams().width,
                icon.getLayoutParams() == null ? RelativeLayout.LayoutParams.WRAP_CONTENT : icon.getLayoutParams().height);
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);
        root.addView(icon, lp);

        // The shared interpolator (true) applies to both parts. The fade waits 300 ms, so it
        // starts as the pop ends and a run lasts 800 ms.
        AnimationSet set = new AnimationSet(true);
        ScaleAnimation pop = new ScaleAnimation(0f, 1.5f, 0f, 1.5f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        pop.setDuration(300);
        AlphaAnimation fade = new AlphaAnimation(1f, 0f);
        fade.setStartOffset(300);
        fade.setDuration(500);
        set.addAnimation(pop);
        set.addAnimation(fade);
        // Holds the enlarged, fully faded end state until the posted removal runs, so the icon
        // does not flash back.
        set.setFillAfter(true);
        set.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Removal is posted so that root's children are not changed inside this animation
                // callback. The listener is told at once.
                root.post(() -> root.removeView(icon));
                if (listener != null) {
                    listener.onAnimationEnd(animation);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        icon.startAnimation(set);
    }
}
