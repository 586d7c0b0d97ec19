/*
 * Replaces the layout's ViewPager with a swipe-switchable one and fills it through an adapter
 * whose page count is a large multiple of the data size; each pager position maps back to a data
 * index by modulo. setPages stores the data and the holder creator, installs the adapter, jumps to
 * the middle copy and rebuilds the dots. setPageIndicator also rebuilds them, so the two can be
 * called in either order. Auto-turning runs on a main-looper Handler that re-posts turnTask while
 * turning is set, and a page change listener keeps the selected dot in step.
 */
package com.evmebex.widgets.banner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.core.ui.banner.BannerHolder;

import com.evmebex.widgets.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A banner of pages (one holder view per data item) that turns by itself every few seconds,
 * loops from the last page to the first, can be swiped, shows a dot per page and tells a click on
 * a page. The layout (getLayoutId) holds a ViewPager cbLoopViewPager and a LinearLayout
 * loPageTurningPoint for the dots.
 */
public class ConvenientBanner<T> extends RelativeLayout {

    public enum PageIndicatorAlign {
        ALIGN_PARENT_LEFT, ALIGN_PARENT_RIGHT, CENTER_HORIZONTAL
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    /** the loop runs over this many copies of the pages, starting in the middle */
    private static final int LOOP_COPIES = 300;

    /**
     * The page data. setPages clears and refills this list but never replaces it, so the adapter
     * always reads the current items.
     */
    private final List<T> datas = new ArrayList<>();
    private final List<ImageView> dots = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private BannerViewPager viewPager;
    private LinearLayout pointView;
    /**
     * Raw type; instantiateItem casts each holder it makes to BannerHolder<T>.
     */
    private CBViewHolderCreator holderCreator;
    private OnItemClickListener onItemClickListener;
    /**
     * The drawable ids {unselected, selected}. When the array is null or shorter than two, no dots
     * are built.
     */
    private int[] indicatorIds;
    private int indicatorSpacing;
    /**
     * With looping off, or with fewer than two items, the adapter count is just the data size and
     * the first page is 0.
     */
    private boolean canLoop = true;
    private boolean turning;
    private long turningTime;
    private final Runnable turnTask = new Runnable() {
        @Override
        public void run() {
            // Steps one pager position forward and wraps to 0 after the last position. For
            // example, with looping off and 3 items, item 2 goes to 0.
            if (turning && viewPager != null && realCount() > 1) {
                viewPager.setCurrentItem(viewPager.getCurrentItem() + 1 < adapterCount() ? viewPager.getCurrentItem() + 1 : 0);
                // Re-posts itself only while the check above passes, so with one item or none the
                // cycle ends until startTurning is called again.
                handler.postDelayed(this, turningTime);
            }
        }
    };

    public ConvenientBanner(Context context) {
        this(context, null);
    }

    public ConvenientBanner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ConvenientBanner(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Inflated with attachToRoot set to true, so root is this banner and the layout's views
        // become its children.
        View root = LayoutInflater.from(context).inflate(getLayoutId(), this, true);
        ViewPager pager = root.findViewById(R.id.cbLoopViewPager);
        // the layout's pager is replaced by one whose swiping can be switched off
        viewPager = new BannerViewPager(context);
        viewPager.setId(R.id.cbLoopViewPager);
        // The new pager takes the old one's index and layout params, so it keeps the old pager's
        // place and size.
        ViewGroup parent = (ViewGroup) pager.getParent();
        int index = parent.indexOfChild(pager);
        ViewGroup.LayoutParams params = pager.getLayoutParams();
        parent.removeView(pager);
        parent.addView(viewPager, index, params);
        pointView = root.findViewById(R.id.loPageTurningPoint);
        // Called on each page selection, whether by swipe or by setCurrentItem, so the dots follow
        // automatically turned pages too.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateDots();
            }
        });
    }

    /** the layout of the banner (with cbLoopViewPager and loPageTurningPoint) */
    public int getLayoutId() {
        // Called from the constructor, so an override runs before any subclass fields are
        // initialised.
        return R.layout.include_convenient_banner;
    }

    @SuppressWarnings("unchecked")
    public ConvenientBanner setPages(CBViewHolderCreator holderCreator, List<?> datas) {
        this.holderCreator = holderCreator;
        this.datas.clear();
        if (datas != null) {
            // Unchecked cast: the items are taken as T without checking their type.
            this.datas.addAll((List<T>) datas);
        }
        viewPager.setAdapter(new BannerAdapter());
        // Starts at the middle copy so the user can swipe backwards at once. For example, 4 items
        // give 1200 pages and start at 600, which is item 0.
        viewPager.setCurrentItem(firstItem(), false);
        buildDots();
        return this;
    }

    public ConvenientBanner setViewPagerSize(int width, int height) {
        ViewGroup.LayoutParams params = viewPager.getLayoutParams();
        // Relies on the pager having layout params, which the constructor gives it when it puts
        // the pager in the layout.
        params.width = width;
        params.height = height;
        viewPager.setLayoutParams(params);
        return this;
    }

    /** the dot drawables: {unselected, selected} */
    public ConvenientBanner setPageIndicator(int[] pageIndicatorIds) {
        return setPageIndicator(pageIndicatorIds, 4);
    }

    /** the dot drawables {unselected, selected} and the space between dots (dp) */
    public ConvenientBanner setPageIndicator(int[] pageIndicatorIds, int spacingDp) {
        this.indicatorIds = pageIndicatorIds;
        this.indicatorSpacing = spacingDp;
        buildDots();
        return this;
    }

    public ConvenientBanner setPageIndicatorAlign(PageIndicatorAlign align) {
        LayoutParams params = (LayoutParams) pointView.getLayoutParams();
        // Each rule is either set or cleared (0), so switching the alignment removes the previous
        // one.
        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, align == PageIndicatorAlign.ALIGN_PARENT_LEFT ? RelativeLayout.TRUE : 0);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, align == PageIndicatorAlign.ALIGN_PARENT_RIGHT ? RelativeLayout.TRUE : 0);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL, align == PageIndicatorAlign.CENTER_HORIZONTAL ? RelativeLayout.TRUE : 0);
        pointView.setLayoutParams(params);
        return this;
    }

    /** the dots' distance from the bottom (px) */
    public ConvenientBanner setPageIndicatorBottom(int bottom) {
        LayoutParams params = (LayoutParams) pointView.getLayoutParams();
        params.bottomMargin = bottom;
        pointView.setLayoutParams(params);
        return this;
    }

    public ConvenientBanner setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
        return this;
    }

    public void setCanLoop(boolean canLoop) {
        this.canLoop = canLoop;
        // Keeps the shown data index across the adapter swap. For example, item 2 of 4 goes to 600
        // + 2 = 602 with looping on, and to 0 + 2 = 2 with looping off.
        int current = getCurrentItem();
        viewPager.setAdapter(new BannerAdapter());
        viewPager.setCurrentItem(firstItem() + current, false);
    }

    /** whether the pages can be swiped */
    public void setManualPageable(boolean manualPageable) {
        // While false, BannerViewPager ignores touches, but setCurrentItem and auto-turning still
        // move the pages.
        viewPager.swipeable = manualPageable;
    }

    public void setPointViewVisible(boolean visible) {
        pointView.setVisibility(visible ? VISIBLE : GONE);
    }

    /** the page of data item position */
    public void setCurrentItem(int position) {
        // Always jumps without animation, to the matching page in the middle copy.
        viewPager.setCurrentItem(firstItem() + position, false);
    }

    /** the data item of the page shown */
    public int getCurrentItem() {
        int count = realCount();
        // Pager position to data index: with 4 items, position 602 is 602 % 4 = 2.
        return count == 0 ? 0 : viewPager.getCurrentItem() % count;
    }

    public void notifyDataSetChanged() {
        PagerAdapter adapter = viewPager.getAdapter();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        // Rebuilt because the number of items, and so of dots, may have changed.
        buildDots();
    }

    /** turns to the next page every turningTime ms */
    public void startTurning(long turningTime) {
        // Cancels any queued turn first, so repeated calls don't stack runs. The first turn comes
        // after one full interval.
        stopTurning();
        this.turningTime = turningTime;
        turning = true;
        handler.postDelayed(turnTask, turningTime);
    }

    public void stopTurning() {
        turning = false;
        handler.removeCallbacks(turnTask);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Only drops the queued run; turning stays true, and the cycle resumes only when
        // startTurning is called again.
        handler.removeCallbacks(turnTask);
    }

    private int realCount() {
        return datas.size();
    }

    private int adapterCount() {
        // Looping repeats the pages LOOP_COPIES times, so 5 items give 1500 pages. A single item
        // is never looped.
        return canLoop && realCount() > 1 ? realCount() * LOOP_COPIES : realCount();
    }

    private int firstItem() {
        // Half the copies in: 5 items give 5 * 150 = 750, a position that maps to item 0.
        return canLoop && realCount() > 1 ? realCount() * (LOOP_COPIES / 2) : 0;
    }

    private int dp(float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    private void buildDots() {
        pointView.removeAllViews();
        dots.clear();
        if (indicatorIds == null || indicatorIds.length < 2) {
            return;
        }
        for (int i = 0; i < realCount(); i++) {
            ImageView dot = new ImageView(getContext());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // The spacing goes between dots only, not before the first one.
            params.leftMargin = i == 0 ? 0 : dp(indicatorSpacing);
            pointView.addView(dot, params);
            dots.add(dot);
        }
        updateDots();
    }

    private void updateDots() {
        int current = getCurrentItem();
        for (int i = 0; i < dots.size(); i++) {
            // indicatorIds[1] is the drawable for the selected dot and [0] the one for the others.
            dots.get(i).setImageResource(indicatorIds[i == current ? 1 : 0]);
        }
    }

    private final class BannerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return adapterCount();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @SuppressWarnings("unchecked")
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Each pager position becomes a data index, so all the copies share the same data
            // items.
            final int realPosition = position % realCount();
            // Each instantiated page gets a new holder and a new view; nothing is reused here.
            BannerHolder<T> holder = (BannerHolder<T>) holderCreator.createHolder();
            T data = datas.get(realPosition);
            View view = holder.createView(container.getContext(), data);
            holder.updateView(container.getContext(), realPosition, data);
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        // The listener receives the data index, not the pager position.
                        onItemClickListener.onItemClick(realPosition);
                    }
                }
            });
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager drop and rebuild every page on notifyDataSetChanged,
            // so changed data also shows on pages already created.
            return POSITION_NONE;
        }
    }

    /** a ViewPager whose swiping can be switched off */
    private static final class BannerViewPager extends ViewPager {
        boolean swipeable = true;

        BannerViewPager(Context context) {
            super(context);
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent ev) {
            // When swipeable is off, both touch methods return false, so the pager never starts a
            // drag.
            return swipeable && super.onInterceptTouchEvent(ev);
        }

        @Override
        public boolean onTouchEvent(MotionEvent ev) {
            return swipeable && super.onTouchEvent(ev);
        }
    }
}
