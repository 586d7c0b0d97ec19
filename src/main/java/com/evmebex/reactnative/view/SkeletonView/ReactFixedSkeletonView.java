/*
 * A container that inflates a layout and looks up a refresh layout, a coordinator, an app bar and
 * a header container, into which a manager then adds header, fixed and content children. It
 * records the app bar's vertical offset in verticalOffset and combines it with refreshEnable, so
 * pull-to-refresh is enabled only while the offset is zero or above. The scroll listener and
 * setContentOffset both update that state and pass the offset's absolute value to mListener.
 */
package com.evmebex.reactnative.view.SkeletonView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.evmebex.reactnative.R;
import com.evmebex.refresh.lib.widgets.EvmeBexSwipeRefreshLayout;

public class ReactFixedSkeletonView extends FrameLayout {

    public EvmeBexSwipeRefreshLayout mRefreshLayout;
    public CoordinatorLayoutView mCoordinatorLayout;
    public AppBarLayoutView mAppBarLayout;
    public LinearLayout mHeaderContainer;
    public AppBarLayout.BaseOnOffsetChangedListener<AppBarLayout> mListener;
    private int verticalOffset = 0;
    private boolean refreshEnable = true;

    public ReactFixedSkeletonView(@NonNull Context context) {
        super(context);
        init();
    }

    public ReactFixedSkeletonView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ReactFixedSkeletonView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Inflated into this view itself; the lookups below are typed as CoordinatorLayoutView and
        // AppBarLayoutView, so the layout must use those classes for these ids.
        LayoutInflater.from(getContext()).inflate(R.layout.view_skeleton, this);
        mCoordinatorLayout = findViewById(R.id.cl_container);
        mAppBarLayout = findViewById(R.id.al_appbar);
        mHeaderContainer = findViewById(R.id.ll_header_container);
        mRefreshLayout = findViewById(R.id.swipe_refresh);
        mAppBarLayout.addOnOffsetChangedListener((AppBarLayout.BaseOnOffsetChangedListener<AppBarLayout>) (v, i) -> onAppBarOffsetChanged(v, i));
        // Posted so it runs after the view has been through layout, when the coordinator has had
        // the chance to attach the app bar's default behavior; before that, getBehavior can return
        // null.
        mAppBarLayout.post(() -> enableAppBarDrag());
    }

    private void onAppBarOffsetChanged(AppBarLayout layout, int verticalOffset) {
        this.verticalOffset = verticalOffset;
        if (mRefreshLayout != null) {
            // Offsets are 0 when the bar is fully expanded and negative as it collapses. So -120
            // disables refresh and stops a running spinner, while 0 enables it again only if
            // refreshEnable is true.
            mRefreshLayout.setEnabled(verticalOffset >= 0 && refreshEnable);
            if (verticalOffset < 0 && mRefreshLayout.isRefreshing()) {
                mRefreshLayout.setRefreshing(false);
            }
        }
        if (mListener != null) {
            mListener.onOffsetChanged(mAppBarLayout, Math.abs(verticalOffset));
        }
    }

    /**
     * Sets a drag callback that always allows the app bar to be dragged.
     */
    private void enableAppBarDrag() {
        AppBarLayout.Behavior behavior = (AppBarLayout.Behavior) ((CoordinatorLayout.LayoutParams) mAppBarLayout.getLayoutParams()).getBehavior();
        if (behavior == null) {
            return;
        }
        behavior.setDragCallback(new AppBarLayout.Behavior.DragCallback() {
            @Override
            public boolean canDrag(@NonNull AppBarLayout appBarLayout) {
                // Returning true lets a drag started on the bar move it whatever the library's
                // default check would decide.
                return true;
            }
        });
    }

    public void setFixedView(View view) {
        mAppBarLayout.addView(view);
    }

    public void setOnOffsetChangedListener(AppBarLayout.BaseOnOffsetChangedListener<AppBarLayout> listener) {
        mListener = listener;
    }

    public void setOnRefreshListener(SwipeRefreshLayout.OnRefreshListener listener) {
        mRefreshLayout.setOnRefreshListener(listener);
    }

    public void finishRefresh() {
        mRefreshLayout.setRefreshing(false);
    }

    public void setHeaderViewMinHeight(int height) {
        // Zero or negative heights are ignored, leaving the previous minimum in place.
        if(height > 0) {
            mHeaderContainer.setMinimumHeight(ViewUtil.dip2px(getContext(), height));
        }
    }

    public void setContentOffset(int m) {
        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) mAppBarLayout.getLayoutParams();
        CoordinatorLayout.Behavior behavior = params.getBehavior();
        // Without an AppBarLayout.Behavior, for example before one is attached, the whole call
        // does nothing.
        if(behavior instanceof AppBarLayout.Behavior) {
            AppBarLayout.Behavior appbarBehavior = (AppBarLayout.Behavior) behavior;
            // m arrives in dp; after this line verticalOffset holds pixels, like the values from
            // the scroll listener.
            m = ViewUtil.dip2px(getContext(), m);
            appbarBehavior.setTopAndBottomOffset(m);
            this.verticalOffset = m;
            if (mRefreshLayout != null) {
                // Unlike the scroll listener, this path does not stop a running refresh.
                mRefreshLayout.setEnabled(m >= 0 && refreshEnable);
            }
            if (mListener != null) {
                mListener.onOffsetChanged(mAppBarLayout, Math.abs(m));
            }
        }
    }

    public void setRefreshEnable(boolean enable){
        this.refreshEnable = enable;
        if(mRefreshLayout != null){
            if(!enable){
                mRefreshLayout.setEnabled(false);
            }else {
                // Turning refresh back on respects the last recorded offset, so it stays off while
                // the bar is collapsed.
                mRefreshLayout.setEnabled(verticalOffset >= 0);
            }
        }
    }

    public void setHeaderView(View view) {
        mHeaderContainer.addView(view);
    }

    public void setContentView(View view) {
        mCoordinatorLayout.addView(view);
    }

    public void redraw() {
        if (mAppBarLayout != null) {
            // AppBarLayoutView.requestLayout posts its own measure pass and asks the enclosing
            // CoordinatorLayoutView to lay out, and that view posts a pass as well.
            mAppBarLayout.requestLayout();
        }
    }

}
