package com.evmebex.android.gift.rv_widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

/**
 * The row of dots under a paged gift grid: one dot per page, the current page's dot lit.
 */
public class PageIndicator extends LinearLayout {
    private int pageCount;
    private int current;

    public PageIndicator(Context context) {
        this(context, null);
    }

    public PageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
    }

    /** Shows count dots with the first lit. */
    public void createPageIndicator(int count) {
        pageCount = Math.max(0, count);
        current = 0;
        removeAllViews();
        float density = getResources().getDisplayMetrics().density;
        int size = (int) (5 * density);
        for (int i = 0; i < pageCount; i++) {
            View dot = new View(getContext());
            LayoutParams lp = new LayoutParams(size, size);
            lp.leftMargin = lp.rightMargin = (int) (3 * density);
            addView(dot, lp);
        }
        paint();
    }

    /** The page count changed (the list grew or shrank): the dots follow, the lit page kept if it still exists. */
    public void updatePageSize(int count) {
        int keep = current;
        createPageIndicator(count);
        onPageChanged(Math.min(keep, Math.max(0, count - 1)));
    }

    public void onPageChanged(int index) {
        if (index < 0 || index >= pageCount) {
            return;
        }
        current = index;
        paint();
    }

    public int getCurrentPage() {
        return current;
    }

    private void paint() {
        for (int i = 0; i < getChildCount(); i++) {
            GradientDrawable d = new GradientDrawable();
            d.setShape(GradientDrawable.OVAL);
            d.setColor(i == current ? Color.WHITE : Color.parseColor("#4DFFFFFF"));
            getChildAt(i).setBackground(d);
        }
    }
}
