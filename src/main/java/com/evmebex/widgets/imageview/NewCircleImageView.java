/*
 * Adds nothing to CircleImageView: its three constructors pass straight to the matching parent
 * ones, so attributes, border and circular cropping behave exactly as in the parent.
 */
package com.evmebex.widgets.imageview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The round avatar of the voice call screen: a CircleImageView.
 */
public class NewCircleImageView extends CircleImageView {

    public NewCircleImageView(Context context) {
        super(context);
    }

    public NewCircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NewCircleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
