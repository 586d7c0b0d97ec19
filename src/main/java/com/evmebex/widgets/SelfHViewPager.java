/*
 * Measures each child page at the given width with an unbounded height. Unless the parent has
 * fixed the pager's height, it then makes the pager exactly as tall as the tallest page before
 * ViewPager's own measuring runs.
 */
package com.evmebex.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * A ViewPager whose wrap_content height is the height of its tallest page.
 */
public class SelfHViewPager extends ViewPager {

    public SelfHViewPager(Context context) {
        super(context);
    }

    public SelfHViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            height = Math.max(height, child.getMeasuredHeight());
        }
        // With no children, or with pages that measure 0 high, the original spec is kept. An
        // EXACTLY height from the parent always wins.
        if (height > 0 && MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
