package com.evmebex.android.lib.utils;

import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView scroll state.
 */
public class RecyclerViewUtils {

    /** Whether the list is scrolled to its end (it can't scroll further down). */
    public static boolean isSlideToBottom(RecyclerView recyclerView) {
        return recyclerView != null && !recyclerView.canScrollVertically(1);
    }
}
