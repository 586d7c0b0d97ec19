package com.evmebex.android.replay.view;

import android.content.Context;
import android.util.AttributeSet;

import com.evmebex.android.replay.entity.RankGamesEntity;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * The games of the instant-order page as a strip of tabs; the selected one carries an arrow while
 * the game chooser below is closed.
 */
public class DatePlaySelectTab extends TabLayout {
    private final List<RankGamesEntity> playList = new ArrayList<>();
    private boolean showTabArrow = true;

    public DatePlaySelectTab(Context context) {
        this(context, null);
    }

    public DatePlaySelectTab(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTabMode(MODE_SCROLLABLE);
        addOnTabSelectedListener(new OnTabSelectedListener() {
            @Override
            public void onTabSelected(Tab tab) {
                setTabSelected();
            }

            @Override
            public void onTabUnselected(Tab tab) {
                RankGamesEntity game = getCurrentPlayEntity(tab);
                tab.setText(game == null ? "" : game.getGame_name());
            }

            @Override
            public void onTabReselected(Tab tab) {
            }
        });
    }

    public void setCusOnTabSelectedListener(OnTabSelectedListener listener) {
        addOnTabSelectedListener(listener);
    }

    /** One tab a game; selects recommend (the first when null or not in the list). */
    public void setPlayListAndSelect(List<RankGamesEntity> list, RankGamesEntity recommend) {
        playList.clear();
        removeAllTabs();
        if (list == null) {
            return;
        }
        playList.addAll(list);
        int select = 0;
        for (int i = 0; i < playList.size(); i++) {
            RankGamesEntity game = playList.get(i);
            addTab(newTab().setText(game.getGame_name()).setTag(game), false);
            if (recommend != null && recommend.getGame_id() == game.getGame_id()) {
                select = i;
            }
        }
        setPlaySelect(playList.get(select), select);
    }

    /** Selects the game at position (as picked in the chooser). */
    public void setPlaySelect(RankGamesEntity game, int position) {
        Tab tab = getTabAt(position);
        if (tab != null) {
            tab.select();
        }
    }

    public RankGamesEntity getCurrentPlayEntity(Tab tab) {
        return tab == null ? null : (RankGamesEntity) tab.getTag();
    }

    public RankGamesEntity getSelectEntity() {
        return getCurrentPlayEntity(getTabAt(getSelectedTabPosition()));
    }

    public List<RankGamesEntity> getPlayList() {
        return playList;
    }

    public void setShowTabArrow(boolean show) {
        showTabArrow = show;
    }

    /** Redraws the selected tab: its game, with the arrow when shown. */
    public void setTabSelected() {
        Tab tab = getTabAt(getSelectedTabPosition());
        RankGamesEntity game = getCurrentPlayEntity(tab);
        if (game != null) {
            tab.setText(showTabArrow ? game.getGame_name() + " ▾" : game.getGame_name());
        }
    }

    public void destroy() {
        clearOnTabSelectedListeners();
        playList.clear();
    }
}
