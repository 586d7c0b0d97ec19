/*
 * A CoordinatorLayout that fills its parent and carries a ScrollingViewBehavior in its own params.
 * Each layout request is followed by a posted measure-and-layout pass at its current size, and
 * AppBarLayoutView.requestLayout walks up to it.
 */
package com.evmebex.reactnative.view.SkeletonView;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;

public class CoordinatorLayoutView extends CoordinatorLayout {

    public CoordinatorLayoutView(@NonNull Context context) {
        super(context);
        init();
    }

    public CoordinatorLayoutView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CoordinatorLayoutView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // A behavior in these params is only used when this view's parent is itself a
        // CoordinatorLayout; other parents ignore it.
        layoutParams.setBehavior(new AppBarLayout.ScrollingViewBehavior());
        setLayoutParams(layoutParams);
        setFitsSystemWindows(false);
    }

    @Override
    public void requestLayout() {
        super.requestLayout();
        // Unlike AppBarLayoutView, this does not pass the request on to ancestors; the posted pass
        // measures the children at the current width and height.
        post(measureAndLayout);
    }

    // Forces a measure and layout pass with the current bounds.
    private final Runnable measureAndLayout = new Runnable() {
        @Override
        public void run() {
            measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.EXACTLY));
            layout(getLeft(), getTop(), getRight(), getBottom());
        }
    };
}
