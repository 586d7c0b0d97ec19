package com.evmebex.refresh.lib.widgets;

import android.content.Context;
import android.util.AttributeSet;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * The app's pull-to-refresh container, with the app's accent colour for the spinner.
 */
public class EvmeBexSwipeRefreshLayout extends SwipeRefreshLayout {

    public EvmeBexSwipeRefreshLayout(Context context) {
        this(context, null);
    }

    public EvmeBexSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setColorSchemeColors(0xFF7B61FF);
    }
}
