/*
 * An AppBarLayout that starts at full width and content height. Each layout request posts a forced
 * measure-and-layout pass at its current bounds and asks the nearest CoordinatorLayoutView
 * ancestor to lay out again.
 */
package com.evmebex.reactnative.view.SkeletonView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewParent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.appbar.AppBarLayout;

public class AppBarLayoutView extends AppBarLayout {

    public AppBarLayoutView(@NonNull Context context) {
        super(context);
        init();
    }

    public AppBarLayoutView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AppBarLayoutView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Set by every constructor, so a parent that never replaces these params lays the bar out
        // at its width and its children's height.
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    @Override
    public void requestLayout() {
        super.requestLayout();
        // The runnable runs later on the view's handler, after this call returns, so the forced
        // pass sees the children and bounds present then.
        post(measureAndLayout);
        // Also re-layout the nearest enclosing CoordinatorLayoutView.
        ViewParent viewParent = getParent();
        while (viewParent != null) {
            if (viewParent instanceof CoordinatorLayoutView) {
                viewParent.requestLayout();
                break;
            }
            viewParent = viewParent.getParent();
        }
    }

    // Forces a measure and layout pass with the current bounds.
    private final Runnable measureAndLayout = new Runnable() {
        @Override
        public void run() {
            // EXACTLY specs at the current size make children measure against the bar's existing
            // bounds; layout then reapplies the same edges.
            measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.EXACTLY));
            layout(getLeft(), getTop(), getRight(), getBottom());
        }
    };
}
