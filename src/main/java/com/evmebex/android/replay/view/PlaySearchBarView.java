/*
 * Renders a row of category tabs taken from a FallMeta, plus a filter text button. setTitle
 * rebuilds the tabs from the categories, bolds the first one and at once reports it to the
 * SearchTabClickListener. Later tab selections re-bold the chosen title, forward its category and
 * save the position under a per-user key. Taps on the filter button go to the listener from
 * setOnFilterClickListener. As a FilterWindowListener, the view recolors that button on reset or
 * selection and passes filter results on to the SearchTabClickListener.
 */
package com.evmebex.android.replay.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.evmebex.android.common.entity.BannerEntity;
import com.evmebex.android.lib.mmkv.SPHelper;
import com.evmebex.android.lib.utils.ResUtil;
import com.evmebex.android.replay.entity.FallMeta;
import com.evmebex.android.replay.entity.FiltersEntity;
import com.evmebex.play.R;
import com.evmebex.widgets.sliding.SlidingCommonTabLayout;
import com.evmebex.widgets.sliding.SlidingTabLayout;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.core.user.UserSession;
import app.core.ui.tab.TabEntity;

import java.util.ArrayList;
import java.util.List;

public class PlaySearchBarView extends LinearLayout implements View.OnClickListener, FilterPlayGameWindow.FilterWindowListener {

    public static final int SORT_INDEX = 0;
    private SlidingCommonTabLayout searchTabLayout;
    private TextView tvb_screen;
    /**
     * Reused across setTitle calls and cleared before each rebuild, so tabs from an earlier meta
     * do not remain.
     */
    private ArrayList<SlidingCommonTabLayout.b> mTabEntities = new ArrayList<>();
    public SearchTabClickListener onSearchTabClick;
    private View.OnClickListener onFilterClickListener;
    private FallMeta fallMeta;

    public PlaySearchBarView(Context context) {
        super(context);
    }

    public String currentTabString() {
        final int position = searchTabLayout.getCurrentTab();
        return searchTabLayout.getTitleView(position).getText().toString().trim();
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        // Only the filter button is handled; with no filter listener set, the tap is just reported
        // to analytics.
        if (v.getId() == R.id.tvb_screen) {
            if (onFilterClickListener != null) {
                onFilterClickListener.onClick(v);
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onShowPop() {

    }

    @Override
    public void onDismissPop() {

    }

    @Override
    public void onResetAndSelector(boolean isSelector) {
        tvb_screen.setTextColor(ResUtil.getColor(isSelector ? R.color.color_19C8A9 : R.color.color_666666));
        arrowOn = isSelector;
    }

    @Override
    public void onSelectorResult(List<FiltersEntity> results) {
        // Filter results are forwarded only when a SearchTabClickListener is set; otherwise they
        // are dropped.
        if (onSearchTabClick != null) {
            onSearchTabClick.onSelectorResult(results);
        }

    }

    private boolean arrowOn = false;

    public void setOnFilterClickListener(OnClickListener onFilterClickListener) {
        this.onFilterClickListener = onFilterClickListener;
    }

    public void setOnSearchTabClick(SearchTabClickListener onSearchTabClick) {
        this.onSearchTabClick = onSearchTabClick;
    }

    /**
     * Only this constructor inflates the layout; a view made with the context-only constructor has
     * null searchTabLayout and tvb_screen.
     */
    public PlaySearchBarView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.play_search_bar_layout, this, true);
        searchTabLayout = findViewById(R.id.search_tab_layout);
        tvb_screen = findViewById(R.id.tvb_screen);
        tvb_screen.setOnClickListener(this);
    }

    public void setTitle(final FallMeta meta) {
        // The meta is stored even when it has no categories, in which case the existing tabs are
        // left unchanged.
        fallMeta = meta;
        if (meta == null || meta.getCategories() == null || meta.getCategories().isEmpty()) {
            return;
        }
        final List<BannerEntity> tabItems = meta.getCategories();
        mTabEntities.clear();
        // Tab i is built from category i, so a selected position indexes straight back into
        // meta.getCategories().
        for (int i = 0; i < tabItems.size(); i++) {
            mTabEntities.add(new TabEntity(tabItems.get(i).getText(), 0, 0));
        }
        searchTabLayout.setTabData(mTabEntities);
        searchTabLayout.getTitleView(0).getPaint().setFakeBoldText(true);
        searchTabLayout.setOnTabSelectListener(new SlidingTabLayout.d_2() {
            @Override
            public void h4(int position) {
                // With no listener set, selecting a tab neither changes the bolding nor saves the
                // position.
                if (onSearchTabClick != null) {
                    final int size = searchTabLayout.getTabCount();
                    for (int i = 0; i < size; i++) {
                        searchTabLayout.getTitleView(i).getPaint().setFakeBoldText(false);
                    }
                    searchTabLayout.getTitleView(position).getPaint().setFakeBoldText(true);
                    onSearchTabClick.onTabClick(meta.getCategories().get(position));
                    // The position is saved under the user id followed by "_searchKey"; for
                    // example, user 42 selecting tab 3 writes 3 under "42_searchKey".
                    SPHelper.write(UserSession.getUserId() + "_searchKey", position);
                }
            }

            @Override
            public void Y0(int position) {

            }
        });


        // The first category is reported right away, so setOnSearchTabClick has to be called
        // before setTitle for the initial tab to reach the listener.
        if (onSearchTabClick != null) {
            onSearchTabClick.onTabClick(meta.getCategories().get(0));
        }
    }

    public interface SearchTabClickListener {
        void onTabClick(BannerEntity tab);
        void onSelectorResult(List<FiltersEntity> results);
    }
}
