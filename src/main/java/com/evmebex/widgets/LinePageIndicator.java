/*
 * Draws one 12dp line per ViewPager page, 4dp apart and centred in the view, with the selected
 * page's line white and the others translucent white. setViewPager reads the current page and
 * listens for page selections to redraw. The page count is read from the adapter on each draw.
 */
package com.evmebex.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * A row of short lines, one per page of a ViewPager, the current page's highlighted.
 */
public class LinePageIndicator extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewPager viewPager;
    private int current;

    public LinePageIndicator(Context context) {
        this(context, null);
    }

    public LinePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The 2dp stroke sets each line's thickness.
        paint.setStrokeWidth(dp(2));
    }

    private float dp(float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        current = viewPager.getCurrentItem();
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                current = position;
                invalidate();
            }
        });
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // With no pager, no adapter or no pages, nothing is drawn.
        int count = viewPager == null || viewPager.getAdapter() == null ? 0 : viewPager.getAdapter().getCount();
        if (count <= 0) {
            return;
        }
        float line = dp(12);
        float gap = dp(4);
        float total = count * line + (count - 1) * gap;
        // The row is centred: three pages take 3 × 12 + 2 × 4 = 44dp, so drawing starts at half of
        // the view width minus 44dp.
        float x = (getWidth() - total) / 2f;
        float y = getHeight() / 2f;
        for (int i = 0; i < count; i++) {
            // 0x66FFFFFF is white at about 40% opacity.
            paint.setColor(i == current ? Color.WHITE : 0x66FFFFFF);
            canvas.drawLine(x, y, x + line, y, paint);
            x += line + gap;
        }
    }
}
