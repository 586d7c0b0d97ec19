/*
 * Wraps LinearLayoutManager's layout pass in a catch for IndexOutOfBoundsException and turns off
 * predictive item animations. The constructors only pass through to the matching
 * LinearLayoutManager ones.
 */
package com.evmebex.android.lib.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evmebex.android.lib.utils.LogUtils;

/**
 * LinearLayoutManager that survives adapters whose data changed without a matching notify (the
 * RecyclerView "Inconsistency detected" crash): the layout pass is logged and skipped instead.
 */
public class WrapContentLinearLayoutManager extends LinearLayoutManager {

    public WrapContentLinearLayoutManager(Context context) {
        super(context);
    }

    public WrapContentLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public WrapContentLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            // When the exception is caught, the pass ends early, and the shown views can stay as
            // they were until the next layout.
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            LogUtils.e("WrapContentLinearLayoutManager", "layout skipped: " + e.getMessage());
        }
    }

    @Override
    public boolean supportsPredictiveItemAnimations() {
        // Without predictive item animations, RecyclerView runs no pre-layout pass that would read
        // the old positions.
        return false;
    }
}
