/*
 * Builds a horizontal row entirely in code, left to right: name, red dot, value, arrow. The name
 * takes all spare width, which pushes the other three to the right edge. Callers set and read the
 * value through setText and getText and toggle the dot and the arrow. The name comes only from the
 * kv_key attribute when the row is inflated from XML.
 */
package com.evmebex.android.me.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmebex.oss.R;

/**
 * One row of the profile editor: the field's name (attribute kv_key) on the left, its value on
 * the right, a red dot when the field still wants filling in and an arrow ("index") when the row
 * opens an editor.
 */
public class KeyValueView extends LinearLayout {
    /**
     * Protected so that subclasses such as KeyImageValueView can hide them or place views among
     * them; the child order is fixed by the constructor.
     */
    protected final TextView keyView;
    protected final TextView valueView;
    protected final View redDotView;
    protected final TextView indexView;

    public KeyValueView(Context context) {
        this(context, null);
    }

    public KeyValueView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int padding = dp(16);
        setPadding(padding, dp(14), padding, dp(14));

        keyView = new TextView(context);
        keyView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        keyView.setTextColor(Color.parseColor("#333333"));
        // Width 0 and weight 1 make the name absorb the spare space, which right-aligns the dot,
        // the value and the arrow.
        addView(keyView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

        redDotView = new View(context);
        GradientDrawable dot = new GradientDrawable();
        dot.setShape(GradientDrawable.OVAL);
        dot.setColor(Color.parseColor("#ff4d4f"));
        redDotView.setBackground(dot);
        redDotView.setVisibility(GONE);
        LayoutParams dotParams = new LayoutParams(dp(6), dp(6));
        dotParams.rightMargin = dp(6);
        addView(redDotView, dotParams);

        valueView = new TextView(context);
        valueView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        valueView.setTextColor(Color.parseColor("#999999"));
        // Long values stay on one line and end in an ellipsis.
        valueView.setSingleLine(true);
        valueView.setEllipsize(TextUtils.TruncateAt.END);
        valueView.setGravity(Gravity.END);
        addView(valueView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        indexView = new TextView(context);
        indexView.setText(">");
        indexView.setTextColor(Color.parseColor("#cccccc"));
        LayoutParams indexParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        indexParams.leftMargin = dp(8);
        addView(indexView, indexParams);

        // Only an XML-inflated row has attrs; a row built with new KeyValueView(context) starts
        // without a name.
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.KeyValueView);
            keyView.setText(a.getString(R.styleable.KeyValueView_kv_key));
            a.recycle();
        }
    }

    /**
     * Converts dp to whole pixels by truncation: 14 dp at density 1.5 is 21 px, while 6 dp at 2.75
     * is 16.5, cut to 16.
     */
    protected int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public void setText(CharSequence text) {
        valueView.setText(text);
    }

    public CharSequence getText() {
        return valueView.getText();
    }

    /**
     * Takes a View visibility constant (VISIBLE, INVISIBLE or GONE) and applies it to the dot as
     * given.
     */
    public void setRedDotLabelViewVisiable(int visibility) {
        redDotView.setVisibility(visibility);
    }

    /** Shows the arrow that tells the row opens an editor. */
    public void showIndex(boolean show) {
        // INVISIBLE rather than GONE keeps the arrow's space, so values in rows with and without
        // the arrow still line up.
        indexView.setVisibility(show ? VISIBLE : INVISIBLE);
    }
}
