package com.evmebex.android.replay.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Empty or error state of the friend and share lists: an image over a text. Callers set their own
 * click listener for a retry.
 */
public class GameEmptyView extends LinearLayout {
    private final ImageView imageView;
    private final TextView textView;

    public GameEmptyView(Context context) {
        this(context, null);
    }

    public GameEmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        imageView = new ImageView(context);
        textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        addView(imageView);
        addView(textView);
    }

    public void setTextAndImage(String text, Drawable image) {
        textView.setText(text);
        imageView.setImageDrawable(image);
    }
}
