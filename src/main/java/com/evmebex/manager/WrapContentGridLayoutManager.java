package com.evmebex.manager;

import androidx.recyclerview.widget.RecyclerView;

import com.evmebex.android.lib.utils.LogUtils;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

/**
 * A staggered grid (a waterfall) that survives the adapter changing while it lays out: such a
 * layout pass is dropped instead of crashing.
 */
public class WrapContentGridLayoutManager extends StaggeredGridLayoutManager {

    public WrapContentGridLayoutManager(int spanCount, int orientation) {
        super(spanCount, orientation);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            LogUtils.e("WrapContentGridLayoutManager", "layout skipped: " + e.getMessage());
        }
    }
}
