/*
 * A horizontal ProgressBar that can move its progress to a target with a one-second linear
 * animation. While the animation runs, isAnimating makes setMax, setProgress and further
 * setProgressWithAnim calls return without effect, so outside writes cannot fight the animated
 * value. The animator writes each frame through super.setProgress to get past that block. The flag
 * is set and cleared by the animator's start and end listener, and cancelAnimation also clears it.
 * Secondary progress is ignored entirely.
 */
package com.evmebex.chatroom.widgets;

import android.animation.Animator;
import android.animation.IntEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;
import android.widget.ProgressBar;

public class PkHorizontalProgressBar extends ProgressBar {
    /**
     * Length of each animated change in milliseconds.
     */
    private static final long DEFAULT_DURATION = 1000L;
    private static final int DEFAULT_PROGRESS_COLOR = Color.parseColor("#FF0000");
    private static final int DEFAULT_CORNER_RADIUS = 10;
    private ValueAnimator mProgressAnimator;
    private boolean isAnimating = false;

    public PkHorizontalProgressBar(Context context) {
        this(context, null, 0);
    }

    public PkHorizontalProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PkHorizontalProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, 0);
        // One animator is built here and reused for every animated change.
        setUpAnimator();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancelling a running animator also fires onAnimationEnd, which clears isAnimating.
        if (null != mProgressAnimator) {
            mProgressAnimator.cancel();
        }
    }

    /**
     * 动画进行中时忽略父类的setMax()方法
     *
     * @param max
     */
    @Override
    public synchronized void setMax(int max) {
        // The call is dropped, not queued; the caller has to set the value again after the
        // animation ends.
        if (isAnimating) return;
        super.setMax(max);
    }

    /**
     * 动画进行中时忽略父类的setProgress()方法
     *
     * @param progress
     */
    @Override
    public synchronized void setProgress(int progress) {
        // Dropped while animating so the animated value is not overwritten; the animation itself
        // bypasses this through applyAnimatedProgress.
        if (isAnimating) return;
        super.setProgress(progress);
    }

    /**
     * 禁用父类{@link ProgressBar}的{@link ProgressBar#setSecondaryProgress(int)}方法
     *
     * @param secondaryProgress final int secondaryProgress
     */
    @Override
    @Deprecated
    public synchronized void setSecondaryProgress(int secondaryProgress) {
    }

    @Override
    public void setProgressDrawable(Drawable d) {
        super.setProgressDrawable(d);
    }

    /**
     * 以动画方式将进度变更到指定位置，动画进行中时忽略
     *
     * @param progress final int progress
     */
    public void setProgressWithAnim(int progress) {
        if (isAnimating) return;
        // Rebuilds the animator if it is missing before it is used.
        if (null == mProgressAnimator) {
            setUpAnimator();
        }
        // Runs from the current progress to the target, e.g. 20 to 80 over 1000 ms with a linear
        // interpolator reaches about 50 at 500 ms; values outside the range are clamped by
        // ProgressBar when applied.
        mProgressAnimator.setIntValues(getProgress(), progress);
        mProgressAnimator.start();
    }

    private void setUpAnimator() {
        mProgressAnimator = new ValueAnimator();
        // Each frame pushes the evaluated int to the bar.
        mProgressAnimator.addUpdateListener(animation -> applyAnimatedProgress(animation));
        mProgressAnimator.addListener(new AnimatorAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Set at start so outside setProgress, setMax and new animation requests are
                // ignored until the end.
                isAnimating = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Also runs after cancel, so the flag is cleared whether the animation finishes or
                // is stopped.
                isAnimating = false;
            }
        });
        mProgressAnimator.setEvaluator(new IntEvaluator());
        mProgressAnimator.setInterpolator(new LinearInterpolator());
        mProgressAnimator.setDuration(DEFAULT_DURATION);
    }

    private void applyAnimatedProgress(ValueAnimator valueAnimator) {
        // Calls the superclass directly because this class's setProgress returns early while
        // isAnimating is true.
        super.setProgress((int) valueAnimator.getAnimatedValue());
    }

    public void cancelAnimation() {
        if (!isAnimating) return;
        if (null != mProgressAnimator) {
            mProgressAnimator.cancel();
        }
        // Cleared here as well so the bar accepts plain progress updates immediately after this
        // method returns.
        isAnimating = false;
    }

    // 空实现取消和重复回调的动画监听适配器，子类只需实现开始和结束回调
    public abstract class AnimatorAdapter implements Animator.AnimatorListener {

        @Override
        public void onAnimationCancel(Animator animation) {

        }

        @Override
        public void onAnimationRepeat(Animator animation) {

        }
    }
}
