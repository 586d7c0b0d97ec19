/*
 * A vertical, centred column of an image, a text and a second TextView used as a button. The text
 * starts as the no-data string. The getters hand out all three views for callers to change, fill
 * or hide.
 */
package com.evmebex.empty;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmebex.android.R;

/**
 * "No data" state: an image, a text and a button under it, each reachable to change or hide.
 */
public class LygEmptyView3 extends LinearLayout {
    private final ImageView showView;
    private final TextView textView;
    private final TextView botton;

    public LygEmptyView3(Context context) {
        this(context, null);
    }

    public LygEmptyView3(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        showView = new ImageView(context);
        textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        textView.setText(R.string.lyg_empty_no_data);
        // Starts with no text and no click listener; callers supply both through getBotton.
        botton = new TextView(context);
        botton.setGravity(Gravity.CENTER);
        addView(showView);
        addView(textView);
        addView(botton);
    }

    public ImageView getShowView() {
        return showView;
    }

    public TextView getTextView() {
        return textView;
    }

    public TextView getBotton() {
        return botton;
    }

    /**
     * Takes a resource id, overloading View's setBackground(Drawable).
     */
    public void setBackground(int colorRes) {
        setBackgroundResource(colorRes);
    }
}
