/*
 * Adds nothing to CircleImageView. Each constructor passes its arguments straight through, so this
 * class keeps the round image's drawing and attributes under its own name.
 */
package com.evmebex.widgets.avatar;

import android.content.Context;
import android.util.AttributeSet;

import com.evmebex.widgets.imageview.CircleImageView;

/**
 * The avatar picture inside an irregular avatar frame: a round image.
 */
public class IrregularImageView extends CircleImageView {

    public IrregularImageView(Context context) {
        super(context);
    }

    public IrregularImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IrregularImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
