/*
 * Reuses the KeyValueView row but hides its text value and puts a 56 dp square, centre-cropped
 * ImageView in its place; callers load the picture through getImageView.
 */
package com.evmebex.android.me.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * A profile-editor row whose value is a picture (the avatar) instead of text.
 */
public class KeyImageValueView extends KeyValueView {
    private final ImageView imageView;

    public KeyImageValueView(Context context) {
        this(context, null);
    }

    public KeyImageValueView(Context context, AttributeSet attrs) {
        super(context, attrs);
        valueView.setVisibility(GONE);
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Inserted at the arrow's index, so it sits right before the arrow and after the hidden
        // value view.
        addView(imageView, indexOfChild(indexView), new LayoutParams(dp(56), dp(56)));
    }

    public ImageView getImageView() {
        return imageView;
    }
}
