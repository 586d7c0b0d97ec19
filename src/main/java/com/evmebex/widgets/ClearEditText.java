/*
 * Puts a drawn clear icon in the right compound drawable slot while the field has focus and holds
 * text, and empties the field when a tap ends on that icon. The view listens to its own focus and
 * text. A focus change shows or hides the icon from the current length, and a text change does so
 * only while focused. Both paths go through setClearIconVisible, which keeps the other three
 * compound drawables. Because the view is its own focus listener, a caller's focus listener is
 * added through setCusOnFocusChangeListener and called after the icon is updated.
 */
package com.evmebex.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * An input with a clear icon on its right while it has focus and text: a tap on the icon empties
 * it and tells the OnAddClickListener.
 */
public class ClearEditText extends AppCompatEditText implements View.OnFocusChangeListener, TextWatcher {

    /** a tap on the icon at the right of the input (after the input was emptied) */
    public interface OnAddClickListener {
        void onAddClick();
    }

    /**
     * Built once in the constructor and sized to 18dp; it is put into or taken out of the right
     * slot but never rebuilt.
     */
    private final Drawable clearDrawable;
    /**
     * Mirrors focus so text changes know whether the icon may show.
     */
    private boolean hasFocus;
    private OnAddClickListener onAddClickListener;
    private View.OnFocusChangeListener cusOnFocusChangeListener;

    public ClearEditText(Context context) {
        this(context, null);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        // Defaults to the platform edit text style, so the view keeps the normal edit text look.
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 18, getResources().getDisplayMetrics());
        clearDrawable = new ClearDrawable();
        clearDrawable.setBounds(0, 0, size, size);
        // Starts hidden, since a new field is empty and unfocused.
        setClearIconVisible(false);
        super.setOnFocusChangeListener(this);
        addTextChangedListener(this);
    }

    public void setOnAddClick(OnAddClickListener listener) {
        this.onAddClickListener = listener;
    }

    /** a focus listener called besides the one that shows and hides the clear icon */
    public void setCusOnFocusChangeListener(View.OnFocusChangeListener listener) {
        this.cusOnFocusChangeListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only the end of a tap is checked, and only while the icon is in the right slot (index
        // 2).
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null) {
            // The icon's area runs from where the total right padding (drawable plus padding)
            // begins to the inner edge of the right padding. For example, width 300, total right
            // padding 70 and padding 16 accept x from 230 to 284.
            int iconLeft = getWidth() - getTotalPaddingRight();
            if (event.getX() >= iconLeft && event.getX() <= getWidth() - getPaddingRight()) {
                setText("");
                if (onAddClickListener != null) {
                    onAddClickListener.onAddClick();
                }
                // The tap is consumed here, so super never handles it.
                return true;
            }
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        this.hasFocus = hasFocus;
        // On gaining focus the icon shows only if there is already text; losing focus always hides
        // it.
        setClearIconVisible(hasFocus && length() > 0);
        if (cusOnFocusChangeListener != null) {
            cusOnFocusChangeListener.onFocusChange(v, hasFocus);
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int count, int after) {
        // Text changed while unfocused, for example by setText, leaves the icon hidden until focus
        // returns.
        if (hasFocus) {
            setClearIconVisible(s.length() > 0);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    private void setClearIconVisible(boolean visible) {
        Drawable[] d = getCompoundDrawables();
        setCompoundDrawables(d[0], d[1], visible ? clearDrawable : null, d[3]);
    }

    /** a grey disc with a white cross */
    private static final class ClearDrawable extends Drawable {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        @Override
        public void draw(Canvas canvas) {
            Rect b = getBounds();
            // The radius is half the smaller side and the disc is centred. For 54 by 54 bounds, r
            // is 27, the stroke is max(2, 6.75) = 6.75, and the cross arms reach 10.8 from the
            // centre.
            float r = Math.min(b.width(), b.height()) / 2f;
            float cx = b.exactCenterX();
            float cy = b.exactCenterY();
            paint.setStyle(Paint.Style.FILL);
            // Fill style shapes the disc, while the two lines take their thickness from the stroke
            // width set below.
            paint.setColor(0xFFC4C4C4);
            canvas.drawCircle(cx, cy, r, paint);
            paint.setColor(0xFFFFFFFF);
            paint.setStrokeWidth(Math.max(2f, r / 4f));
            float a = r * 0.4f;
            canvas.drawLine(cx - a, cy - a, cx + a, cy + a, paint);
            canvas.drawLine(cx - a, cy + a, cx + a, cy - a, paint);
        }

        @Override
        public void setAlpha(int alpha) {
            paint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            paint.setColorFilter(colorFilter);
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    }
}
