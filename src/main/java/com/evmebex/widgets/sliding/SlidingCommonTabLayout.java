/*
 * Lays out a row of equal-width tabs and draws a short underline below the selected one.
 * setTabData builds one tab view per entity through SlidingTabLayout.newTab, using only each
 * entity's title, and wires a click handler on each. Both the click path and setCurrentTab go
 * through updateTabStyles, which recolours the titles and invalidates the view so onDraw moves the
 * indicator. currentTab is the only selection state, and the listener type d_2 comes from
 * SlidingTabLayout.
 */
package com.evmebex.widgets.sliding;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Tabs without a ViewPager: one per tab entity (setTabData), an indicator under the current one;
 * a click selects a tab and tells the listener (h4), or tells it again (Y0) for the current one.
 */
public class SlidingCommonTabLayout extends FrameLayout {

    /** a tab: its title and its selected / unselected icons */
    public interface b {
        String getTabTitle();

        int getTabSelectedIcon();

        int getTabUnselectedIcon();
    }

    private final LinearLayout tabsContainer;
    private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Null until setOnTabSelectListener is called; clicks still switch tabs without it.
     */
    private SlidingTabLayout.d_2 listener;
    /**
     * Index into tabsContainer. setTabData clamps it to the new tab count, while setCurrentTab
     * stores the position as given.
     */
    private int currentTab;
    private final int selectedColor = Color.parseColor("#FF333333");
    private final int unselectedColor = Color.parseColor("#FF999999");

    public SlidingCommonTabLayout(Context context) {
        this(context, null);
    }

    public SlidingCommonTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlidingCommonTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // FrameLayout skips onDraw by default; without this call the indicator would never be
        // drawn.
        setWillNotDraw(false);
        tabsContainer = new LinearLayout(context);
        addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicatorPaint.setColor(Color.parseColor("#FF00CCA8"));
    }

    public void setTabData(ArrayList<b> tabEntities) {
        // Old tabs and their click handlers are dropped, so calling this again replaces the whole
        // row.
        tabsContainer.removeAllViews();
        for (int i = 0; i < tabEntities.size(); i++) {
            // A final copy of the loop index, so each click handler reports its own tab.
            final int position = i;
            View tab = SlidingTabLayout.newTab(getContext(), tabEntities.get(i).getTabTitle());
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A click on another tab selects it and then calls h4; a click on the tab
                    // already selected changes nothing and calls Y0.
                    if (currentTab != position) {
                        setCurrentTab(position);
                        if (listener != null) {
                            listener.h4(position);
                        }
                    } else if (listener != null) {
                        listener.Y0(position);
                    }
                }
            });
            // Width 0 with weight 1 splits the width evenly: four tabs in a 400px-wide layout get
            // 100px each.
            tabsContainer.addView(tab, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
        }
        // Keeps the old selection if that tab still exists, otherwise uses the last tab. With
        // currentTab 5 and three entities it becomes 2. With an empty list it becomes 0, and
        // onDraw then finds no child and draws nothing.
        currentTab = Math.min(currentTab, Math.max(0, tabEntities.size() - 1));
        updateTabStyles();
    }

    public void setOnTabSelectListener(SlidingTabLayout.d_2 listener) {
        this.listener = listener;
    }

    public int getTabCount() {
        return tabsContainer.getChildCount();
    }

    public int getCurrentTab() {
        return currentTab;
    }

    public void setCurrentTab(int position) {
        currentTab = position;
        updateTabStyles();
    }

    public TextView getTitleView(int position) {
        // Relies on the layout built by newTab: each tab is a FrameLayout whose first child is the
        // title TextView.
        return (TextView) ((FrameLayout) tabsContainer.getChildAt(position)).getChildAt(0);
    }

    private void updateTabStyles() {
        for (int i = 0; i < getTabCount(); i++) {
            // Only the text colours change here; onDraw recomputes the indicator position after
            // the invalidate.
            getTitleView(i).setTextColor(i == currentTab ? selectedColor : unselectedColor);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        View tab = tabsContainer.getChildAt(currentTab);
        if (tab == null) {
            return;
        }
        float height = SlidingTabLayout.dp(getContext(), 2);
        float width = SlidingTabLayout.dp(getContext(), 16);
        float center = tab.getLeft() + tab.getWidth() / 2f;
        // Draws a 16dp by 2dp bar on the bottom edge. At density 3, a tab spanning 300 to 500px
        // has its centre at 400, so the bar runs from 376 to 424px and is 6px tall.
        canvas.drawRect(center - width / 2, getHeight() - height, center + width / 2, getHeight(), indicatorPaint);
    }
}
