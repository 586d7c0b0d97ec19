/*
 * Draws a pulsing halo. The constructor adds three full-size rings centred in this layout and
 * builds one AnimatorSet of their scale and alpha animators, all repeating forever.
 * startRippleAnimation shows the rings and starts the set, and stopRippleAnimation ends it and
 * hides them. The running flag makes a repeated call of either do nothing. Detaching from the
 * window also stops it.
 */
package com.evmebex.chatroom.widgets.rippleanim;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

/**
 * Rings that grow out of the centre and fade, one after another, while started (a speaking or
 * calling halo). Each ring is a {@link RippleCircleView} drawn with this layout's paint.
 */
public class RippleAnimationLayout extends RelativeLayout {
    private static final int RIPPLE_COUNT = 3;
    private static final long DURATION = 3000L;
    private static final float MAX_SCALE = 2.0f;

    /**
     * Shared by every ring, so a change of colour or stroke reaches all of them at once.
     */
    public final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public float rippleStrokeWidth;

    private final List<RippleCircleView> rings = new ArrayList<>();
    private AnimatorSet animatorSet;
    private boolean running;

    public RippleAnimationLayout(Context context) {
        this(context, null);
    }

    public RippleAnimationLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RippleAnimationLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Two density-independent pixels: on a density of 3 the stroke is 6 px.
        rippleStrokeWidth = 2 * getResources().getDisplayMetrics().density;
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(rippleStrokeWidth);
        mPaint.setColor(Color.WHITE);
        List<Animator> animators = new ArrayList<>();
        for (int i = 0; i < RIPPLE_COUNT; i++) {
            RippleCircleView ring = new RippleCircleView(this, context);
            LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            params.addRule(CENTER_IN_PARENT, TRUE);
            addView(ring, params);
            rings.add(ring);
            // Staggers the rings evenly over one cycle: with three rings and 3000 ms, ring 0
            // starts at once, ring 1 after 1000 ms and ring 2 after 2000 ms. DURATION is a long,
            // so the product is computed in long.
            long delay = i * DURATION / RIPPLE_COUNT;
            animators.add(repeat(ObjectAnimator.ofFloat(ring, "scaleX", 1.0f, MAX_SCALE), delay));
            animators.add(repeat(ObjectAnimator.ofFloat(ring, "scaleY", 1.0f, MAX_SCALE), delay));
            animators.add(repeat(ObjectAnimator.ofFloat(ring, "alpha", 1.0f, 0f), delay));
        }
        animatorSet = new AnimatorSet();
        animatorSet.playTogether(animators);
    }

    private static ObjectAnimator repeat(ObjectAnimator animator, long delay) {
        // RESTART sends each cycle back to scale 1 and full opacity, so a ring grows to twice its
        // size while fading out, then starts over.
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setRepeatMode(ValueAnimator.RESTART);
        animator.setStartDelay(delay);
        animator.setDuration(DURATION);
        return animator;
    }

    public void setRippleColor(int color) {
        mPaint.setColor(color);
        invalidate();
    }

    public void startRippleAnimation() {
        if (running) {
            return;
        }
        for (RippleCircleView ring : rings) {
            ring.setVisibility(VISIBLE);
        }
        animatorSet.start();
        running = true;
    }

    public void stopRippleAnimation() {
        if (!running) {
            return;
        }
        animatorSet.end();
        for (RippleCircleView ring : rings) {
            ring.setVisibility(INVISIBLE);
        }
        running = false;
    }

    public boolean isRippleAnimationRunning() {
        return running;
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stopping here keeps the endlessly repeating animators from running on a view that is no
        // longer in a window.
        stopRippleAnimation();
        super.onDetachedFromWindow();
    }
}
