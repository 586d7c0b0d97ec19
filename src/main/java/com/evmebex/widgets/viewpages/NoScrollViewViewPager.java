/*
 * Keeps the pager from reacting to any touch, so page changes come only from code.
 */
package com.evmebex.widgets.viewpages;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * A ViewPager that does not page by swiping: pages change only through setCurrentItem.
 */
public class NoScrollViewViewPager extends ViewPager {

    public NoScrollViewViewPager(Context context) {
        super(context);
    }

    public NoScrollViewViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Never intercepting lets touches reach the views inside a page, so their own buttons and
        // lists keep working.
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Returning false leaves touches not handled inside a page to the parent views.
        return false;
    }
}
