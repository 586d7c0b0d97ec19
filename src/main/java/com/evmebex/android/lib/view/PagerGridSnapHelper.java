/*
 * Snaps a PagerGridLayoutManager list to whole pages. The target page's first item comes from the
 * manager's pageStartPosition, and the distance to it from distanceToPage; any other layout
 * manager gets no snapping.
 */
package com.evmebex.android.lib.view;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;

/**
 * Makes a PagerGridLayoutManager list come to rest on whole pages: a fling goes one page on (or
 * back), a slow drag settles on the nearest page.
 */
public class PagerGridSnapHelper extends SnapHelper {

    @Override
    public int[] calculateDistanceToFinalSnap(RecyclerView.LayoutManager layoutManager, View targetView) {
        if (!(layoutManager instanceof PagerGridLayoutManager)) {
            return new int[]{0, 0};
        }
        // The snap view is always a page's first item, so its page start is the distance to
        // travel.
        return ((PagerGridLayoutManager) layoutManager).distanceToPage(layoutManager.getPosition(targetView));
    }

    @Override
    public View findSnapView(RecyclerView.LayoutManager layoutManager) {
        if (!(layoutManager instanceof PagerGridLayoutManager)) {
            return null;
        }
        int position = ((PagerGridLayoutManager) layoutManager).pageStartPosition(0);
        // The nearest page is one the viewport touches, and fill lays out every item of such
        // pages, so its first item is attached.
        return layoutManager.findViewByPosition(position);
    }

    @Override
    public int findTargetSnapPosition(RecyclerView.LayoutManager layoutManager, int velocityX, int velocityY) {
        if (!(layoutManager instanceof PagerGridLayoutManager)) {
            return RecyclerView.NO_POSITION;
        }
        PagerGridLayoutManager manager = (PagerGridLayoutManager) layoutManager;
        int velocity = manager.getOrientation() == PagerGridLayoutManager.HORIZONTAL ? velocityX : velocityY;
        // Only the velocity on the paging axis counts; its sign chooses the next page, the current
        // one or the nearest.
        return manager.pageStartPosition(velocity > 0 ? 1 : velocity < 0 ? -1 : 0);
    }
}
