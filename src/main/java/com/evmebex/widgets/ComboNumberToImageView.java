package com.evmebex.widgets;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The combo count of a gift as digit images (a NumberToImageView).
 */
public class ComboNumberToImageView extends NumberToImageView {

    public ComboNumberToImageView(Context context) {
        super(context);
    }

    public ComboNumberToImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
