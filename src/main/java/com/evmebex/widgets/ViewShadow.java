/*
 * Wraps one centred, full-width TextView in a FrameLayout and gives it a rounded 24 dp background,
 * which the two setters rebuild in grey or colour. The frame's own padding, set through
 * setPaddingLeftAndRight, insets the button from the sides. The button starts grey.
 */
package com.evmebex.widgets;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A footer button: a text on a shadowed rounded background, grey while it can't be used, coloured
 * when it is open.
 */
public class ViewShadow extends FrameLayout {

    private final TextView textView;

    public ViewShadow(Context context) {
        this(context, null);
    }

    public ViewShadow(Context context, AttributeSet attrs) {
        super(context, attrs);
        textView = new TextView(context);
        textView.setId(com.beldazo.android.R.id.btn_view); // the screens' click handlers compare against btn_view
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        textView.setTextColor(0xFFFFFFFF);
        // 12 dp above and below the text set the button's height around a line of 16 sp text.
        int v = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        textView.setPadding(0, v, 0, v);
        addView(textView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setTextViewGrayShadowBackground(true);
    }

    public TextView getTextView() {
        return textView;
    }

    /** left and right padding, given as dimension resources */
    public void setPaddingLeftAndRight(int leftDimenRes, int rightDimenRes) {
        // Top and bottom padding are kept, and the resource ids are resolved to whole pixels.
        setPadding(getResources().getDimensionPixelSize(leftDimenRes), getPaddingTop(),
                getResources().getDimensionPixelSize(rightDimenRes), getPaddingBottom());
    }

    /**
     * The two setters take opposite flags for the same two colours.
     * setTextViewGrayShadowBackground(false) and setTextViewOpenShadowBackground(true) both give
     * the coloured button.
     */
    public void setTextViewGrayShadowBackground(boolean gray) {
        textView.setBackground(background(gray ? 0xFFC8CCD4 : 0xFF00CCA8));
    }

    public void setTextViewOpenShadowBackground(boolean open) {
        textView.setBackground(background(open ? 0xFF00CCA8 : 0xFFC8CCD4));
    }

    /**
     * Builds a new drawable on each call, so no drawable is shared between buttons or states.
     */
    private GradientDrawable background(int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        drawable.setCornerRadius(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics()));
        return drawable;
    }
}
