/*
 * Builds a horizontally scrolling row of text tabs bound to a ViewPager and keeps the two in step
 * in both directions. bind copies the titles, registers this view as the pager's page-change
 * listener and rebuilds the tabs. A tab click goes through setCurrentTab, which moves the pager; a
 * page change arrives in onPageSelected, which restyles the tabs and scrolls the selected one
 * toward the centre. currentTab holds the selection, and onDraw reads it to place the indicator;
 * newTab and dp are package-level helpers also used by SlidingCommonTabLayout.
 */
package com.evmebex.widgets.sliding;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * Tabs over a ViewPager: one title per page (the adapter's page titles, or the given ones), an
 * indicator under the current one; a click on a tab shows its page, paging selects its tab, and
 * the listener hears selections and re-selections. A tab can carry a red dot.
 */
public class SlidingTabLayout extends HorizontalScrollView implements ViewPager.OnPageChangeListener {

    public interface OnTabSelectListener {
        void onTabSelect(int position);

        void onTabReselect(int position);
    }

    /** the tab listener of SlidingCommonTabLayout: h4 = selected, Y0 = selected again */
    public interface d_2 {
        void h4(int position);

        void Y0(int position);
    }

    private final LinearLayout tabsContainer;
    private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * A copy of the titles taken in bind. notifyDataSetChanged rebuilds the views from this list
     * and does not re-read the adapter.
     */
    private final List<String> titles = new ArrayList<>();
    private ViewPager viewPager;
    private OnTabSelectListener listener;
    /**
     * Index of the selected tab, updated both by clicks and by the pager.
     */
    private int currentTab;
    private final int selectedColor = Color.parseColor("#FF333333");
    private final int unselectedColor = Color.parseColor("#FF999999");

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Stretches the tab row to the full width when the tabs are narrower than the view; wider
        // rows scroll instead.
        setFillViewport(true);
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);
        tabsContainer = new LinearLayout(context);
        // A WRAP_CONTENT width lets the row grow past the view's width, so the scroll view can
        // scroll it.
        addView(tabsContainer, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        indicatorPaint.setColor(Color.parseColor("#FF00CCA8"));
    }

    public void setViewPager(ViewPager viewPager) {
        bind(viewPager, null);
    }

    public void setViewPager(ViewPager viewPager, String[] titles) {
        bind(viewPager, titles);
    }

    private void bind(ViewPager viewPager, String[] given) {
        // Unregisters from any previously bound pager so its page changes no longer move these
        // tabs.
        if (this.viewPager != null) {
            this.viewPager.removeOnPageChangeListener(this);
        }
        this.viewPager = viewPager;
        titles.clear();
        PagerAdapter adapter = viewPager.getAdapter();
        // Given titles take precedence and set the tab count; otherwise the adapter's count is
        // used, and with no adapter there are no tabs. With three given titles and a five-page
        // adapter, only three tabs are built.
        int count = given != null ? given.length : adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            CharSequence title = given != null ? given[i] : adapter.getPageTitle(i);
            // A null title becomes an empty string, so newTab always gets text.
            titles.add(title == null ? "" : title.toString());
        }
        viewPager.addOnPageChangeListener(this);
        // Takes the page the pager already shows as the selection, since registering a listener
        // does not report the current page.
        currentTab = viewPager.getCurrentItem();
        notifyDataSetChanged();
    }

    /** rebuilds the tabs from the titles */
    public void notifyDataSetChanged() {
        tabsContainer.removeAllViews();
        for (int i = 0; i < titles.size(); i++) {
            final int position = i;
            View tab = newTab(getContext(), titles.get(i));
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // On another tab, setCurrentTab moves the pager, whose onPageSelected then
                    // restyles the tabs and scrolls; after that onTabSelect is called. On the
                    // current tab, only onTabReselect is called.
                    if (currentTab != position) {
                        setCurrentTab(position);
                        if (listener != null) {
                            listener.onTabSelect(position);
                        }
                    } else if (listener != null) {
                        listener.onTabReselect(position);
                    }
                }
            });
            // WRAP_CONTENT tabs are as wide as their text plus 12dp of padding on each side,
            // unlike the equal-width tabs of SlidingCommonTabLayout.
            tabsContainer.addView(tab, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
        }
        updateTabStyles();
    }

    /**
     * Builds one tab: a FrameLayout with the title TextView as child 0 and the dot as child 1.
     * getTitleView, showDot and hideMsg reach into the tab by these indices, so the order of the
     * addView calls must stay as it is.
     */
    static View newTab(Context context, String title) {
        FrameLayout tab = new FrameLayout(context);
        int pad = dp(context, 12);
        tab.setPadding(pad, 0, pad, 0);
        TextView text = new TextView(context);
        text.setText(title);
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        text.setGravity(Gravity.CENTER);
        tab.addView(text, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER));
        View dot = new View(context);
        GradientDrawable red = new GradientDrawable();
        red.setShape(GradientDrawable.OVAL);
        red.setColor(Color.parseColor("#FFFF3B30"));
        dot.setBackground(red);
        // The dot starts hidden, and only showDot makes it visible.
        dot.setVisibility(GONE);
        // A 6dp dot pinned to the tab's top-end corner inside its 12dp side padding, 8dp below the
        // top.
        FrameLayout.LayoutParams dotParams = new FrameLayout.LayoutParams(dp(context, 6), dp(context, 6), Gravity.TOP | Gravity.END);
        dotParams.topMargin = dp(context, 8);
        tab.addView(dot, dotParams);
        return tab;
    }

    static int dp(Context context, float dp) {
        // The cast truncates toward zero: 2dp at density 2.625 is 5.25px and becomes 5.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    /** A d_2 listener: h4 hears a selection, Y0 a repeated one. */
    public void setOnTabSelectListener(final d_2 listener) {
        // Adapts the d_2 listener to OnTabSelectListener, so the click path deals with only one
        // listener type; passing null clears any listener.
        setOnTabSelectListener(listener == null ? null : new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                listener.h4(position);
            }

            @Override
            public void onTabReselect(int position) {
                listener.Y0(position);
            }
        });
    }

    /**
     * Replaces any listener set earlier, including one set through the d_2 overload.
     */
    public void setOnTabSelectListener(OnTabSelectListener listener) {
        this.listener = listener;
    }

    public int getTabCount() {
        return tabsContainer.getChildCount();
    }

    public int getCurrentTab() {
        return currentTab;
    }

    public void setCurrentTab(int position) {
        setCurrentTab(position, true);
    }

    public void setCurrentTab(int position, boolean smoothScroll) {
        // When the pager already shows this page, setCurrentItem is skipped, so no page change is
        // triggered; the tab styles are still refreshed.
        currentTab = position;
        if (viewPager != null && viewPager.getCurrentItem() != position) {
            viewPager.setCurrentItem(position, smoothScroll);
        }
        updateTabStyles();
    }

    public TextView getTitleView(int position) {
        return (TextView) ((FrameLayout) tabsContainer.getChildAt(position)).getChildAt(0);
    }

    /** shows the red dot of tab position */
    public void showDot(int position) {
        // Positions outside the tab range are ignored instead of throwing.
        if (position >= 0 && position < getTabCount()) {
            ((FrameLayout) tabsContainer.getChildAt(position)).getChildAt(1).setVisibility(VISIBLE);
        }
    }

    /** hides the red dot of tab position */
    public void hideMsg(int position) {
        if (position >= 0 && position < getTabCount()) {
            ((FrameLayout) tabsContainer.getChildAt(position)).getChildAt(1).setVisibility(GONE);
        }
    }

    private void updateTabStyles() {
        for (int i = 0; i < getTabCount(); i++) {
            // Only the colours change here; onDraw places the indicator after the invalidate.
            getTitleView(i).setTextColor(i == currentTab ? selectedColor : unselectedColor);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // getChildAt returns null for an index with no child, for example before any tabs exist,
        // so nothing is drawn.
        View tab = tabsContainer.getChildAt(currentTab);
        if (tab == null) {
            return;
        }
        float height = dp(getContext(), 2);
        float width = dp(getContext(), 16);
        float center = tab.getLeft() + tab.getWidth() / 2f;
        // At density 2, a tab spanning 100 to 260px gets a bar from 164 to 196px, 4px tall at the
        // bottom.
        canvas.drawRect(center - width / 2, getHeight() - height, center + width / 2, getHeight(), indicatorPaint);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // A change driven by the pager updates the selection without calling the listener, which
        // only hears clicks.
        currentTab = position;
        updateTabStyles();
        View tab = tabsContainer.getChildAt(position);
        if (tab != null) {
            // Scrolls so the tab is centred: a 200px tab at left 900 in a 1000px-wide view gives
            // 900 - 400 = 500. The max keeps tabs near the start from asking for a negative
            // scroll.
            smoothScrollTo(Math.max(0, tab.getLeft() - (getWidth() - tab.getWidth()) / 2), 0);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
