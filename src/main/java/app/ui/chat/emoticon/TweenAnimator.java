package app.ui.chat.emoticon;

import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;

/**
 * One property tween of a picture flying on AnimSurfaceView (translationX, translationY, scaleX,
 * scaleY, rotation, alpha) from one value to another, with its duration, start delay and
 * interpolator. A list of them goes into an {@link EmoticonsBinder} built with create().
 */
public class TweenAnimator extends EmoticonPart {

    /** told when the picture starts playing (onStart) and when it is over (onFinish) */
    public interface TweenListener extends EmoticonPart.Listener {
        void onStart(boolean mTimer);

        void onFinish(boolean mTimer);

        @Override
        default void setFinished(boolean finished) {
            if (finished) {
                onFinish(true);
            } else {
                onStart(false);
            }
        }
    }

    private TweenAnimator(String name, ValueAnimator animator) {
        super(name, animator);
    }

    public static TweenAnimator ofProperty(String name, float from, float to) {
        return new TweenAnimator(name, ValueAnimator.ofFloat(from, to));
    }

    public TweenAnimator setDuration(long duration) {
        animator.setDuration(duration);
        return this;
    }

    public TweenAnimator setStartDelay(long delay) {
        animator.setStartDelay(delay);
        return this;
    }

    public TweenAnimator setInterpolator(TimeInterpolator interpolator) {
        animator.setInterpolator(interpolator);
        return this;
    }
}
