/*
 * A horizontal row of a ProgressBar and a percentage label, kept in step. The constructor builds
 * both and shows 0. setProgress then clamps the value and either sets it at once through show or
 * animates the bar toward it over 300 ms. Only one ValueAnimator is held at a time, so a new call
 * can stop the one still running.
 */
package com.evmebex.android.me.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * How complete the user's profile is: a bar and the percentage ("资料完成度 60%").
 */
public class InfoProgressView extends LinearLayout {
    private final ProgressBar bar;
    private final TextView percentView;
    private ValueAnimator animator;

    public InfoProgressView(Context context) {
        this(context, null);
    }

    public InfoProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        bar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        bar.setMax(100);
        // Zero width with weight 1 lets the bar take whatever width the label leaves.
        addView(bar, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        percentView = new TextView(context);
        percentView.setTextColor(Color.parseColor("#00cca8"));
        percentView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.leftMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());
        addView(percentView, lp);
        show(0);
    }

    /** Progress in percent (0 to 100); animate: the bar moves there. */
    public void setProgress(int progress, boolean animate) {
        // Clamped to the bar's max of 100: 130 becomes 100 and -5 becomes 0.
        int target = Math.max(0, Math.min(100, progress));
        // Stops an animation still running so that two animators never write the bar at once; the
        // bar keeps the value it had reached.
        if (animator != null) {
            animator.cancel();
        }
        if (!animate) {
            show(target);
            return;
        }
        // Starts from the bar's current value, which may sit midway through a cancelled animation,
        // so the motion continues without a jump.
        animator = ValueAnimator.ofInt(bar.getProgress(), target);
        animator.setDuration(300);
        animator.addUpdateListener(a -> bar.setProgress((Integer) a.getAnimatedValue()));
        animator.start();
        // The label shows the target at once; only the bar moves.
        percentView.setText("资料完成度 " + target + "%");
    }

    private void show(int progress) {
        bar.setProgress(progress);
        percentView.setText("资料完成度 " + progress + "%");
    }
}
