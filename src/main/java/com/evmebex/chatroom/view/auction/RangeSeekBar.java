/*
 * Draws a track, the chosen stretch of it in a highlight colour, and two round thumbs, and lets a
 * drag move one end of that stretch. Values are held as doubles; xOf and valueOf convert between a
 * value and a pixel position inside the padding, and toT turns a double back into the number type
 * of the range's ends. setRangeValues must come first: until then both bounds are 0 and
 * onTouchEvent ignores touches. Only drags, through moveTo, reach the listener; the setters just
 * redraw.
 */
package com.evmebex.chatroom.view.auction;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

/**
 * A bar with two thumbs that pick a range of whole numbers between a minimum and a maximum:
 * drag a thumb to change that end of the range; the listener hears every change.
 */
public class RangeSeekBar<T extends Number> extends View {

    /** Told of the chosen range after each change. */
    public interface OnRangeSeekBarChangeListener<T extends Number> {
        void onRangeSeekBarValuesChanged(RangeSeekBar<?> bar, T minValue, T maxValue);
    }

    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint rangePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * 10dp in pixels (30px at density 3); it sets the view's height and is kept clear at both ends
     * of the track so a thumb at either bound is drawn whole.
     */
    private final float thumbRadius;

    private T absoluteMin;
    private T absoluteMax;
    private double minValue;
    private double maxValue;
    /**
     * minValue <= selectedMin <= selectedMax <= maxValue holds while max >= min, because every
     * write clamps against the bounds and the other thumb.
     */
    private double selectedMin;
    private double selectedMax;
    private int dragging = 0; // 0 none, 1 lower thumb, 2 upper thumb
    private OnRangeSeekBarChangeListener<T> listener;

    public RangeSeekBar(Context context) {
        this(context, null);
    }

    public RangeSeekBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        thumbRadius = 10 * density;
        linePaint.setColor(0x33FFFFFF);
        linePaint.setStrokeWidth(4 * density);
        rangePaint.setColor(0xFFFF5C8A);
        rangePaint.setStrokeWidth(4 * density);
        thumbPaint.setColor(0xFFFFFFFF);
    }

    /** The whole range; the chosen range is set to all of it. */
    public void setRangeValues(T min, T max) {
        absoluteMin = min;
        absoluteMax = max;
        minValue = min.doubleValue();
        maxValue = max.doubleValue();
        selectedMin = minValue;
        selectedMax = maxValue;
        invalidate();
    }

    public T getSelectedMinValue() {
        return toT(selectedMin);
    }

    public void setSelectedMinValue(T value) {
        selectedMin = clamp(value.doubleValue(), minValue, selectedMax);
        invalidate();
    }

    public T getSelectedMaxValue() {
        return toT(selectedMax);
    }

    public void setSelectedMaxValue(T value) {
        selectedMax = clamp(value.doubleValue(), selectedMin, maxValue);
        invalidate();
    }

    public void setOnRangeSeekBarChangeListener(OnRangeSeekBarChangeListener<T> listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Two thumb radii plus vertical padding, so the thumbs are not clipped; resolveSize still
        // honours an exact or at-most height from the parent.
        int height = (int) (thumbRadius * 2 + getPaddingTop() + getPaddingBottom());
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float y = getHeight() / 2f;
        float left = xOf(minValue);
        float right = xOf(maxValue);
        canvas.drawLine(left, y, right, y, linePaint);
        float lo = xOf(selectedMin);
        float hi = xOf(selectedMax);
        canvas.drawLine(lo, y, hi, y, rangePaint);
        canvas.drawCircle(lo, y, thumbRadius, thumbPaint);
        canvas.drawCircle(hi, y, thumbRadius, thumbPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A disabled bar or a range with no width, as before setRangeValues, returns false so the
        // touch goes to other views.
        if (!isEnabled() || maxValue <= minValue) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                float x = event.getX();
                // The nearer thumb is dragged. When both sit on one value the distances tie, so
                // the lower thumb is taken for a touch left of them or when they are at maxValue,
                // where the upper could not move; otherwise the upper. E.g. range 0..100, both at
                // 100: any touch picks the lower; both at 30, touch right of 30: the upper.
                dragging = Math.abs(x - xOf(selectedMin)) < Math.abs(x - xOf(selectedMax))
                        || (selectedMin == selectedMax && (x < xOf(selectedMin) || selectedMax >= maxValue)) ? 1 : 2;
                moveTo(x);
                // Stops a scrolling parent from taking the gesture over mid-drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (dragging != 0) {
                    moveTo(event.getX());
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = 0;
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void moveTo(float x) {
        // Snaps to whole numbers: min 0, max 10, track 200px wide, a touch 130px in gives 6.5,
        // rounded to 7; the clamp below then stops a thumb at the other one.
        double value = Math.round(valueOf(x));
        if (dragging == 1) {
            selectedMin = clamp(value, minValue, selectedMax);
        } else {
            selectedMax = clamp(value, selectedMin, maxValue);
        }
        invalidate();
        if (listener != null) {
            listener.onRangeSeekBarValuesChanged(this, getSelectedMinValue(), getSelectedMaxValue());
        }
    }

    private float xOf(double value) {
        float start = getPaddingLeft() + thumbRadius;
        float width = getWidth() - getPaddingRight() - thumbRadius - start;
        double span = maxValue - minValue;
        // With no span every value maps to the left end instead of dividing by zero; e.g. min 0,
        // max 10, start 30, width 200: value 4 gives 30 + 0.4 * 200 = 110.
        return span <= 0 ? start : (float) (start + (value - minValue) / span * width);
    }

    private double valueOf(float x) {
        float start = getPaddingLeft() + thumbRadius;
        float width = getWidth() - getPaddingRight() - thumbRadius - start;
        // Before layout the width can be 0 or less, so the minimum is returned rather than
        // dividing by it.
        if (width <= 0) {
            return minValue;
        }
        // Clamping the fraction to 0..1 makes a finger past either end of the track give that
        // bound.
        return minValue + clamp((x - start) / width, 0, 1) * (maxValue - minValue);
    }

    private static double clamp(double v, double lo, double hi) {
        return Math.max(lo, Math.min(hi, v));
    }

    /** A value in the type of the range's ends. */
    @SuppressWarnings("unchecked")
    private T toT(double value) {
        Number n;
        if (absoluteMin instanceof Integer) {
            // Integer, Long, Short and Byte ends round to the nearest whole value, Float narrows,
            // and any other type, such as Double, keeps the double.
            n = (int) Math.round(value);
        } else if (absoluteMin instanceof Long) {
            n = Math.round(value);
        } else if (absoluteMin instanceof Float) {
            n = (float) value;
        } else if (absoluteMin instanceof Short) {
            n = (short) Math.round(value);
        } else if (absoluteMin instanceof Byte) {
            n = (byte) Math.round(value);
        } else {
            n = value;
        }
        return (T) n;
    }
}
