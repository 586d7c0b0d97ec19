/*
 * Places every adapter item at a fixed cell computed from its index, in pages as wide as the
 * list's content area, and scrolls by shifting all children sideways. onLayoutChildren fixes the
 * geometry and stores the full content width and the current scroll offset. scrollHorizontallyBy
 * clamps each scroll to that range and moves the children by the amount actually scrolled. Each
 * layout pass binds and attaches every item, not only the visible ones.
 */
package com.valrodex.android.game.cat.widgets.page;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Lays a RecyclerView's items out in pages of rows x columns cells, filled row by row, the pages
 * side by side; the list scrolls sideways from page to page. Each cell is the list's width divided
 * by columns and its height divided by rows.
 */
public class HorizontalPageLayoutManager extends RecyclerView.LayoutManager {
    private final int rows;
    private final int columns;
    /**
     * Horizontal scroll position in pixels from the start of the first page, kept between 0 and
     * totalWidth minus one page width.
     */
    private int offsetX;
    /**
     * Number of pages times the page width, set by the last layout pass; it is 0 when the list is
     * empty or has no width.
     */
    private int totalWidth;

    public HorizontalPageLayoutManager(int rows, int columns) {
        // Values below 1 become 1, which keeps the page size and the divisions by rows and columns
        // from being zero.
        this.rows = Math.max(1, rows);
        this.columns = Math.max(1, columns);
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT,
                RecyclerView.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public boolean canScrollHorizontally() {
        return true;
    }

    public int getPageSize() {
        return rows * columns;
    }

    public int getPageCount() {
        int count = getItemCount();
        // Rounds up: 10 items in 3 x 3 pages give (10 + 8) / 9 = 2 pages.
        return count == 0 ? 0 : (count + getPageSize() - 1) / getPageSize();
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        detachAndScrapAttachedViews(recycler);
        int count = state.getItemCount();
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        if (count == 0 || width <= 0) {
            offsetX = 0;
            totalWidth = 0;
            return;
        }
        int cellWidth = width / columns;
        int cellHeight = height / rows;
        int pages = (count + getPageSize() - 1) / getPageSize();
        totalWidth = pages * width;
        // Re-clamps the kept offset after a data or size change, so a list that shrank does not
        // stay scrolled past its last page.
        offsetX = Math.min(offsetX, Math.max(0, totalWidth - width));
        for (int i = 0; i < count; i++) {
            int page = i / getPageSize();
            int inPage = i % getPageSize();
            // For example, with 2 x 3 cells and width 600, item 8 is page 1, in-page index 2, so
            // column 2, row 0, and left = padding + 600 + 400 - offsetX.
            int left = getPaddingLeft() + page * width + (inPage % columns) * cellWidth - offsetX;
            int top = getPaddingTop() + (inPage / columns) * cellHeight;
            View child = recycler.getViewForPosition(i);
            addView(child);
            // Passing width - cellWidth and height - cellHeight as used space makes each child
            // measure against one cell's width and height.
            measureChildWithMargins(child, width - cellWidth, height - cellHeight);
            layoutDecoratedWithMargins(child, left, top, left + getDecoratedMeasuredWidth(child),
                    top + getDecoratedMeasuredHeight(child));
        }
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        // Clamps the new offset to 0..totalWidth - width. At an edge, returning less than dx
        // reports the scroll as only partly consumed.
        int target = Math.max(0, Math.min(offsetX + dx, Math.max(0, totalWidth - width)));
        int moved = target - offsetX;
        offsetX = target;
        offsetChildrenHorizontal(-moved);
        return moved;
    }
}
