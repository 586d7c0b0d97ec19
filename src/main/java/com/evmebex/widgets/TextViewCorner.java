/*
 * Gives the text view a filled, rounded background built in code, but only when no background is
 * set already, for example from the layout's attributes.
 */
package com.evmebex.widgets;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A text on a rounded (pill) background.
 */
public class TextViewCorner extends AppCompatTextView {

    public TextViewCorner(Context context) {
        this(context, null);
    }

    public TextViewCorner(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (getBackground() == null) {
            GradientDrawable background = new GradientDrawable();
            background.setColor(0xFF00CCA8);
            // A 14 dp radius makes the ends fully round for a view up to 28 dp tall.
            background.setCornerRadius(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14, getResources().getDisplayMetrics()));
            setBackground(background);
        }
    }
}
