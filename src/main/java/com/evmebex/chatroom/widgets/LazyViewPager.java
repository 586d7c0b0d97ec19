/*
 * Extends ViewPager so that, with a LazyPagerAdapter, dragging past a fraction of a page loads the
 * page coming into view. The fraction comes from the init_lazy_item_offset XML attribute and
 * defaults to 0.5. Passing false to setScanScroll makes scrollTo ignore calls.
 */
package com.evmebex.chatroom.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.evmebex.chatroom.R;

import app.common.pager.LazyPagerAdapter;

public class LazyViewPager extends ViewPager {

    private static final float DEFAULT_OFFSET = 0.5f;
    /**
     * Load threshold, kept in the range (0, 1].
     */
    private float mInitLazyItemOffset = DEFAULT_OFFSET;
    /**
     * Non-null only when the adapter set last is a LazyPagerAdapter.
     */
    private LazyPagerAdapter mLazyPagerAdapter;
    private boolean isCanScroll=true;

    public LazyViewPager(Context context) {
        super(context);
    }

    public LazyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.LazyViewPager);
        // Values out of range are rejected by setInitLazyItemOffset, which keeps 0.5.
        float initLazyItemOffset = array.getFloat(R.styleable.LazyViewPager_init_lazy_item_offset, DEFAULT_OFFSET);
        setInitLazyItemOffset(initLazyItemOffset);
        array.recycle();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (mLazyPagerAdapter != null) {
            // The current item equals position while dragging toward the next page. With a
            // threshold of 0.5, position 2 and offset 0.6, item 3 loads if shouldLoadItem(3)
            // allows it.
            if (getCurrentItem() == position) {
                int nextPos = position + 1;
                if (positionOffset >= mInitLazyItemOffset && mLazyPagerAdapter.shouldLoadItem(nextPos)) {
                    // The load is wrapped in startUpdate and finishUpdate, as a PagerAdapter
                    // update expects.
                    mLazyPagerAdapter.startUpdate(this);
                    mLazyPagerAdapter.loadItem(this, nextPos);
                    mLazyPagerAdapter.finishUpdate(this);
                }
            } else if (getCurrentItem() > position) {
                // When moving back, 1 - offset is how much of the earlier page shows. With current
                // 3, position 2 and offset 0.3, 0.7 passes 0.5 and item 2 loads.
                float tmpOffset = 1.0f - positionOffset;
                if (tmpOffset >= mInitLazyItemOffset && mLazyPagerAdapter.shouldLoadItem(position)) {
                    mLazyPagerAdapter.startUpdate(this);
                    mLazyPagerAdapter.loadItem(this, position);
                    mLazyPagerAdapter.finishUpdate(this);
                }
            }
        }
        // The base pager always gets the scroll event after the lazy check.
        super.onPageScrolled(position, positionOffset, positionOffsetPixels);
    }

    @Override
    public void scrollTo(int x, int y) {
        // While scrolling is off, scrollTo does not move the pages.
        if(isCanScroll)
            super.scrollTo(x, y);
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        super.setAdapter(adapter);
        // Any other adapter, or null, turns lazy loading off.
        if (adapter != null && adapter instanceof LazyPagerAdapter) {
            mLazyPagerAdapter = (LazyPagerAdapter) adapter;
        } else {
            mLazyPagerAdapter = null;
        }
    }

    public void setInitLazyItemOffset(float offset) {
        // Values such as 0 or 1.5 are ignored and the old threshold stays.
        if (offset > 0 && offset <= 1.0f) {
            mInitLazyItemOffset = offset;
        }
    }

    public void setScanScroll(boolean isCanScroll){
        this.isCanScroll=isCanScroll;
    }
}
