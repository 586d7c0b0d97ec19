/*
 * A FrameLayout that holds one centred vertical column, an image above a text, filling the view.
 * setTextAndImage fills both, and setSucNoData sets only the text. setOnCusClickListener routes
 * taps on the whole view to the custom listener.
 */
package com.evmebex.empty;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmebex.android.R;

/**
 * Empty state of a list: an image over a line of text, centred. A tap calls the
 * OnCusClickListener.
 */
public class LygEmptyView extends FrameLayout {
    public interface OnCusClickListener {
        void onClick(View view);
    }

    private final LinearLayout emptyLayout;
    private final ImageView imageView;
    private final TextView textView;

    public LygEmptyView(Context context) {
        this(context, null);
    }

    public LygEmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        emptyLayout = new LinearLayout(context);
        emptyLayout.setOrientation(LinearLayout.VERTICAL);
        emptyLayout.setGravity(Gravity.CENTER);
        imageView = new ImageView(context);
        textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        emptyLayout.addView(imageView);
        emptyLayout.addView(textView);
        // The column matches the parent in both directions, so its CENTER gravity centres the pair
        // within the whole view.
        addView(emptyLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public View getEmptyLayout() {
        return emptyLayout;
    }

    public TextView getTextView() {
        return textView;
    }

    public void setTextAndImage(String text, Drawable image) {
        textView.setText(text);
        imageView.setImageDrawable(image);
    }

    /** The state of a successful load that returned nothing. */
    public void setSucNoData() {
        // Changes only the text; any image set earlier stays.
        textView.setText(R.string.lyg_empty_no_data);
    }

    public void setOnCusClickListener(OnCusClickListener listener) {
        // The method reference adapts the custom listener to View.OnClickListener; null clears any
        // listener.
        setOnClickListener(listener == null ? null : listener::onClick);
    }
}
