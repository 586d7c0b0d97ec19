/*
 * Shows one tab for each play type in a map keyed by id, ordered by ascending id, and tags each
 * tab with its PlayTypeEntity so a selection can be read back as the entity. setDatePlayType
 * rebuilds all tabs and selects one, which fires the attached listeners. One custom listener slot
 * is tracked so that replacing it detaches the old one. viewHeight is only stored for callers.
 */
package com.evmebex.android.replay.view;

import android.content.Context;
import android.util.AttributeSet;

import com.evmebex.android.replay.entity.PlayTypeEntity;
import com.evmebex.android.replay.entity.RankGamesEntity;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The play types of one game's instant-order form (rank, fun …) as tabs; the type last ordered is
 * selected first.
 */
public class DatePlayTabLayout extends TabLayout {
    private int viewHeight;
    /**
     * The listener last set through setCusTabSelectedListener, kept so a later call can detach it.
     */
    private OnTabSelectedListener cusListener;

    public DatePlayTabLayout(Context context) {
        this(context, null);
    }

    public DatePlayTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setViewHeight(int viewHeight) {
        this.viewHeight = viewHeight;
    }

    public int getViewHeight() {
        return viewHeight;
    }

    public void setCusTabSelectedListener(OnTabSelectedListener listener) {
        // Detaching the previous listener keeps one custom listener attached; otherwise a
        // selection would reach every listener ever set.
        if (cusListener != null) {
            removeOnTabSelectedListener(cusListener);
        }
        cusListener = listener;
        addOnTabSelectedListener(listener);
    }

    /** A tab per play type (by id); selects lastType when it is one of them, else the first. */
    public void setDatePlayType(RankGamesEntity game, Map<Integer, PlayTypeEntity> types, int lastType) {
        // Old tabs go first, so a repeated call replaces the tabs instead of appending to them.
        removeAllTabs();
        if (types == null || types.isEmpty()) {
            return;
        }
        List<Integer> ids = new ArrayList<>(types.keySet());
        // Map key order is not guaranteed, so ids are sorted: keys {3, 1, 2} give tabs 1, 2, 3.
        java.util.Collections.sort(ids);
        int select = 0;
        for (int i = 0; i < ids.size(); i++) {
            PlayTypeEntity type = types.get(ids.get(i));
            // Added unselected, so the only selection is the single select() below.
            addTab(newTab().setText(type.getName()).setTag(type), false);
            // Compares the entity's own id. With several matches the last wins; with none, index 0
            // stays. Example: ids 1, 2, 3 and lastType 2 give index 1.
            if (type.getId() == lastType) {
                select = i;
            }
        }
        Tab tab = getTabAt(select);
        if (tab != null) {
            tab.select();
        }
    }

    public PlayTypeEntity getCurrentSelectType(Tab tab) {
        return tab == null ? null : (PlayTypeEntity) tab.getTag();
    }

    public PlayTypeEntity getCurrentSelectData() {
        // With no selection the position is -1, getTabAt returns null, and so does this method.
        return getCurrentSelectType(getTabAt(getSelectedTabPosition()));
    }

    public void destroy() {
        // Removes every listener, including ones not added through setCusTabSelectedListener.
        clearOnTabSelectedListeners();
        cusListener = null;
    }
}
