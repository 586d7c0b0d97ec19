package com.evmebex.widgets;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;

/**
 * A grid that, inside a wrap_content RecyclerView, measures all its rows (the RecyclerView then
 * takes the grid's full height).
 */
public class FullyGridLayoutManager extends GridLayoutManager {

    public FullyGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
        setAutoMeasureEnabled(true);
    }
}
