/*
 * Sets the space around each RecyclerView item. The grid mode splits the space across columns, so
 * every column keeps the same width. The linear mode puts the space after each item except the
 * last. Which constructor is used fixes the mode, and the mode never changes afterwards.
 */
package app.common.chatroom.adapter.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Space between a list's items. With one size: that space after every item but the last, along the
 * list's direction. With a span count: grid spacing (spanCount columns; includeEdge adds the space
 * on the outer edges too; Integer.MAX_VALUE takes the span count from the grid layout).
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
    private final int space;
    private final int spanCount;
    private final boolean includeEdge;
    private final boolean grid;

    /**
     * Linear mode: spanCount and includeEdge are not read here.
     */
    public SpaceItemDecoration(int space) {
        this.space = space;
        this.spanCount = 1;
        this.includeEdge = false;
        this.grid = false;
    }

    public SpaceItemDecoration(int spanCount, int space, boolean includeEdge) {
        this.space = space;
        this.spanCount = spanCount;
        this.includeEdge = includeEdge;
        this.grid = true;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        RecyclerView.LayoutManager lm = parent.getLayoutManager();
        if (grid) {
            // A GridLayoutManager's own span count always overrides spanCount. Integer.MAX_VALUE
            // with any other manager falls back to one column.
            int spans = spanCount;
            if (lm instanceof GridLayoutManager) {
                spans = ((GridLayoutManager) lm).getSpanCount();
            } else if (spans == Integer.MAX_VALUE) {
                spans = 1;
            }
            int column = position % spans;
            if (includeEdge) {
                // Integer math, multiplication first. With space 12 and 3 spans, columns get
                // left/right 12/4, 8/8, 4/12. The inner gaps add up to 12 (4+8, 8+4), and both
                // outer edges are 12.
                outRect.left = space - column * space / spans;
                outRect.right = (column + 1) * space / spans;
                if (position < spans) {
                    outRect.top = space;
                }
                outRect.bottom = space;
            } else {
                // With space 12 and 3 spans, columns get 0/8, 4/4, 8/0. The inner gaps are still
                // 12 and the outer edges 0. Only rows after the first get a top space.
                outRect.left = column * space / spans;
                outRect.right = space - (column + 1) * space / spans;
                if (position >= spans) {
                    outRect.top = space;
                }
            }
            return;
        }
        // Without an adapter the count is 0, so no position matches -1 and every item gets the
        // space.
        int count = parent.getAdapter() == null ? 0 : parent.getAdapter().getItemCount();
        if (position == count - 1) {
            return;
        }
        // Any manager that is not a horizontal LinearLayoutManager is treated as vertical.
        boolean horizontal = lm instanceof LinearLayoutManager
                && ((LinearLayoutManager) lm).getOrientation() == RecyclerView.HORIZONTAL;
        if (horizontal) {
            outRect.right = space;
        } else {
            outRect.bottom = space;
        }
    }
}
