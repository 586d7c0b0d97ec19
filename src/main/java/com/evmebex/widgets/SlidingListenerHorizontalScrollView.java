/*
 * Forwards each scroll change of the HorizontalScrollView to at most one listener, passing only
 * the new horizontal offset. This happens after the normal scroll handling has run.
 */
package com.evmebex.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

/**
 * A HorizontalScrollView that tells a listener its new horizontal scroll position on every scroll.
 */
public class SlidingListenerHorizontalScrollView extends HorizontalScrollView {

    public interface ScrollViewListener {
        void onScrollChanged(int x);
    }

    private ScrollViewListener scrollViewListener;

    public SlidingListenerHorizontalScrollView(Context context) {
        super(context);
    }

    public SlidingListenerHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SlidingListenerHorizontalScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setScrollViewListener(ScrollViewListener scrollViewListener) {
        this.scrollViewListener = scrollViewListener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // The super call runs first, so the view's own scroll handling is done before the listener
        // sees l, the new left offset in pixels. The vertical values are not passed on.
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollViewListener != null) {
            scrollViewListener.onScrollChanged(l);
        }
    }
}
