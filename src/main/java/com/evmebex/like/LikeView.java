/*
 * Adds a new ImageView for each like at the bottom centre and drives it with one ValueAnimator
 * from 0 to 1. Over the animation the heart rises by the view's height, drifts sideways by a fixed
 * random amount and fades to transparent. It is removed when the animation ends.
 */
package com.evmebex.like;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * The room's like hearts: each addFavor() floats one of the given heart pictures up from the
 * bottom of the view, drifting sideways and fading out, then removes it.
 */
public class LikeView extends FrameLayout {
    private static final long DURATION = 1500;

    private final List<Integer> images = new ArrayList<>();
    private final Random random = new Random();

    public LikeView(Context context) {
        super(context);
    }

    public LikeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The heart pictures a like picks from. */
    public void addLikeImages(int... resIds) {
        for (int id : resIds) {
            images.add(id);
        }
    }

    /** Floats one heart up. */
    public void addFavor() {
        // With no pictures added, a like does nothing.
        if (images.isEmpty()) {
            return;
        }
        final ImageView heart = new ImageView(getContext());
        heart.setImageResource(images.get(random.nextInt(images.size())));
        addView(heart, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        // The drift lies between minus and plus half the width. For example, a width of 400 and
        // nextFloat 0.75 give 100 px to the right at the end. Before layout the width is 0, so the
        // heart rises straight up.
        final float drift = (random.nextFloat() - 0.5f) * getWidth();
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(DURATION);
        animator.addUpdateListener(a -> {
            float f = (float) a.getAnimatedValue();
            heart.setTranslationY(-f * getHeight());
            heart.setTranslationX(drift * f);
            heart.setAlpha(1f - f);
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Removing the heart keeps finished hearts from piling up as children.
                removeView(heart);
            }
        });
        animator.start();
    }
}
