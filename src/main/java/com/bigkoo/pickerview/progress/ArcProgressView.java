/*
 * Draws a countdown ring that shrinks. startTimerDown runs a ValueAnimator that lowers sweep from
 * 360 to 0 over the whole time. Each update redraws the arc and gives the listener the arc's
 * moving end as an angle and a point. The end of a run, natural or cancelled, hides the ring and
 * reports onFinished. viewDirection picks the way the arc shrinks, and a new countdown first stops
 * the running one.
 */
package com.bigkoo.pickerview.progress;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.LinearInterpolator;

import app.widget.progress.listener.CountDownListener;

import com.evmebex.widgets.common.ViewDirection;

import java.util.concurrent.TimeUnit;

/**
 * A ring that empties over a countdown (the speaking time of a seat): the arc starts full at the
 * top and shrinks clockwise (left) or counter-clockwise (right); the listener follows its end.
 */
public class ArcProgressView extends View {

    /**
     * Canvas angles grow clockwise from three o'clock, so -90 degrees is the top of the ring.
     */
    private static final float START_ANGLE = -90f;

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();

    private ViewDirection viewDirection = ViewDirection.left;
    private CountDownListener countDownListener;
    private ValueAnimator animator;
    private boolean sayingAnim;
    /**
     * Degrees of ring still shown: 360 at the start and 0 when done.
     */
    private float sweep;

    public ArcProgressView(Context context) {
        this(context, null);
    }

    public ArcProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ArcProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Both paints use a 2dp stroke; updateOval insets the ring by half of it so the stroke is
        // not clipped at the view's edges.
        float stroke = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics());
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(stroke);
        trackPaint.setColor(0x33FFFFFF);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(stroke);
        arcPaint.setStrokeCap(Paint.Cap.ROUND);
        arcPaint.setColor(Color.parseColor("#FF00CCA8"));
    }

    public void setCountDownListener(CountDownListener listener) {
        this.countDownListener = listener;
    }

    public ViewDirection getViewDirection() {
        return viewDirection;
    }

    public void setViewDirection(ViewDirection viewDirection) {
        this.viewDirection = viewDirection;
        invalidate();
    }

    public boolean isSayingAnim() {
        return sayingAnim;
    }

    /** counts down hour:minute:second (in unit) from a full ring to none */
    public void startTimerDown(TimeUnit unit, long hour, long minute, long second) {
        // Cancelling first matters: the old run's end listener sets sayingAnim false and reports
        // onFinished(true), which would hide the new ring if it ran after the lines below.
        interruptTimeDown();
        // All three values are counts of unit, so hour and minute mean hours and minutes only when
        // unit is SECONDS: SECONDS with 0, 1, 30 gives 90 seconds, which is 90000 ms.
        long millis = unit.toMillis(hour * 3600 + minute * 60 + second);
        // For a total of zero or less nothing starts and no callback fires, but any running
        // countdown has already been stopped.
        if (millis <= 0) {
            return;
        }
        sayingAnim = true;
        sweep = 360f;
        if (countDownListener != null) {
            countDownListener.onStart(START_ANGLE);
        }
        final ValueAnimator a = ValueAnimator.ofFloat(360f, 0f);
        a.setDuration(millis);
        a.setInterpolator(new LinearInterpolator());
        a.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                sweep = (float) animation.getAnimatedValue();
                invalidate();
                if (countDownListener != null) {
                    // Example: with sweep 270 the end is at -90 + 270 = 180 (nine o'clock) going
                    // left, and at -90 - 270 = -360, which is three o'clock, going right.
                    float end = endAngle();
                    countDownListener.onProgress(end, pointAt(end));
                }
            }
        });
        a.addListener(new AnimatorListenerAdapter() {
            // This flag belongs to one run, so a cancelled countdown reports onFinished(true) and
            // a completed one reports false.
            private boolean canceled;

            @Override
            public void onAnimationCancel(Animator animation) {
                canceled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                sayingAnim = false;
                sweep = 0f;
                invalidate();
                if (countDownListener != null) {
                    countDownListener.onFinished(canceled);
                }
            }
        });
        animator = a;
        a.start();
    }

    public void interruptTimeDown() {
        ValueAnimator a = animator;
        animator = null;
        if (a != null && a.isRunning()) {
            a.cancel();
        }
    }

    private float endAngle() {
        return viewDirection == ViewDirection.right ? START_ANGLE - sweep : START_ANGLE + sweep;
    }

    /** where on the ring angle lies, in this view's coordinates */
    private float[] pointAt(float angle) {
        updateOval();
        // Plain cos and sin fit because the y axis points down, which matches the clockwise
        // angles: angle 0 gives the right edge's midpoint and 90 the bottom.
        double rad = Math.toRadians(angle);
        float r = oval.width() / 2f;
        return new float[]{(float) (oval.centerX() + r * Math.cos(rad)), (float) (oval.centerY() + r * Math.sin(rad))};
    }

    private void updateOval() {
        float inset = arcPaint.getStrokeWidth() / 2f;
        float size = Math.min(getWidth(), getHeight()) - inset * 2;
        float left = (getWidth() - size) / 2f;
        float top = (getHeight() - size) / 2f;
        oval.set(left, top, left + size, top + size);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!sayingAnim) {
            return;
        }
        updateOval();
        canvas.drawOval(oval, trackPaint);
        // A negative sweep draws counter-clockwise from the top, so the right direction mirrors
        // the left one.
        canvas.drawArc(oval, START_ANGLE, viewDirection == ViewDirection.right ? -sweep : sweep, false, arcPaint);
    }
}
