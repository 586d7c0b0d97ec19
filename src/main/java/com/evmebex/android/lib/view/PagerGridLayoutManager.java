/*
 * Keeps one scroll offset in pixels along the paging axis. Each item's frame is computed from its
 * position alone (page, row, column), and fill lays out only the pages the viewport touches,
 * shifted back by the offset. Scrolling clamps the offset to the range from 0 to (pages - 1) *
 * pageSize, and onLayoutChildren clamps it again after data or size changes. pageCount and
 * currentPage hold what the listener last heard, so it is told only of changes. distanceToPage,
 * pageStartPosition and getOrientation serve PagerGridSnapHelper.
 */
package com.evmebex.android.lib.view;

import android.content.Context;
import android.graphics.PointF;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Lays the items out in pages of rows x columns (row by row within a page), the pages side by side
 * (HORIZONTAL) or one under the other (VERTICAL); the listener hears the number of pages and the
 * page the list comes to rest on. With PagerGridSnapHelper a fling moves by whole pages.
 */
public class PagerGridLayoutManager extends RecyclerView.LayoutManager implements RecyclerView.SmoothScroller.ScrollVectorProvider {

    public static final int VERTICAL = 0;
    public static final int HORIZONTAL = 1;

    public interface PageListener {
        void onPageSizeChanged(int pageSize);

        void onPageSelect(int pageIndex);
    }

    private final int rows;
    private final int columns;
    private final int orientation;
    private PageListener pageListener;
    private RecyclerView recyclerView;
    /**
     * Pixels scrolled from the start of page 0 along the paging axis; kept within 0 to maxOffset.
     */
    private int offset;
    /**
     * -1 means nothing has been reported yet, so the first notify always reports.
     */
    private int pageCount = -1;
    private int currentPage = -1;

    public PagerGridLayoutManager(Context context, int rows, int columns, int orientation) {
        // At least 1, so perPage and the divisions in frame never see zero.
        this.rows = Math.max(1, rows);
        this.columns = Math.max(1, columns);
        this.orientation = orientation;
    }

    public void setPageListener(PageListener pageListener) {
        this.pageListener = pageListener;
        // Reset so a new listener hears the page count and page at the next layout.
        pageCount = -1;
        currentPage = -1;
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        recyclerView = view;
    }

    private int perPage() {
        return rows * columns;
    }

    private int pageWidth() {
        return getWidth() - getPaddingLeft() - getPaddingRight();
    }

    private int pageHeight() {
        return getHeight() - getPaddingTop() - getPaddingBottom();
    }

    private int pageSize() {
        return orientation == HORIZONTAL ? pageWidth() : pageHeight();
    }

    private int pages() {
        // Ceiling division: 10 items at 2 x 4 (8 per page) make 2 pages; 0 items make 0.
        return (getItemCount() + perPage() - 1) / perPage();
    }

    private int maxOffset() {
        // With 2 pages of 1000 px the offset runs from 0 to 1000; no pages clamps it to 0.
        return Math.max(0, (pages() - 1) * pageSize());
    }

    /** the frame of item position, in list coordinates (before scrolling) */
    private Rect frame(int position) {
        // With 2 rows x 4 columns, position 13 is on page 1, slot 5, row 1, column 1.
        int page = position / perPage();
        int inPage = position % perPage();
        int row = inPage / columns;
        int col = inPage % columns;
        // Integer division, so pixels left over when the page does not divide evenly stay at the
        // page's right or bottom edge.
        int w = pageWidth() / columns;
        int h = pageHeight() / rows;
        int left = getPaddingLeft() + col * w;
        int top = getPaddingTop() + row * h;
        if (orientation == HORIZONTAL) {
            // Pages sit end to end along the paging axis, page n starting n page sizes from page
            // 0.
            left += page * pageWidth();
        } else {
            top += page * pageHeight();
        }
        return new Rect(left, top, left + w, top + h);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (getItemCount() == 0) {
            removeAndRecycleAllViews(recycler);
            offset = 0;
            notifyPages();
            return;
        }
        if (state.isPreLayout()) {
            return;
        }
        // Pulls the offset back when items were removed or the list shrank, so it never rests past
        // the last page.
        offset = Math.min(offset, maxOffset());
        fill(recycler);
        notifyPages();
    }

    private void fill(RecyclerView.Recycler recycler) {
        detachAndScrapAttachedViews(recycler);
        int size = pageSize();
        int visibleStart = offset;
        int visibleEnd = offset + size;
        // Offset 1500 with 1000 px pages touches pages 1 and 2; offset 1000 touches only page 1,
        // as the visible end is exclusive.
        int firstPage = size == 0 ? 0 : visibleStart / size;
        int lastPage = size == 0 ? 0 : (visibleEnd - 1) / size;
        int from = firstPage * perPage();
        int to = Math.min(getItemCount(), (lastPage + 1) * perPage());
        for (int i = from; i < to; i++) {
            Rect f = frame(i);
            View child = recycler.getViewForPosition(i);
            addView(child);
            // The space counted as used is everything outside the cell, so the child is measured
            // against its cell size less the list's padding.
            measureChildWithMargins(child, getWidth() - f.width(), getHeight() - f.height());
            int dx = orientation == HORIZONTAL ? offset : 0;
            int dy = orientation == HORIZONTAL ? 0 : offset;
            // Subtracting the offset on the paging axis turns list coordinates into on-screen
            // ones.
            layoutDecoratedWithMargins(child, f.left - dx, f.top - dy, f.right - dx, f.bottom - dy);
        }
        // Copied to an array because recycling removes holders from the scrap list; views not
        // reused in this pass go back to the pool.
        for (RecyclerView.ViewHolder holder : recycler.getScrapList().toArray(new RecyclerView.ViewHolder[0])) {
            recycler.recycleView(holder.itemView);
        }
    }

    private void notifyPages() {
        if (pageListener == null) {
            return;
        }
        int pages = pages();
        if (pages != pageCount) {
            pageCount = pages;
            pageListener.onPageSizeChanged(pages);
        }
        selectPage();
    }

    private void selectPage() {
        int size = pageSize();
        // Nearest page: offset 1600 with 1000 px pages rounds 1.6 up to page 2.
        int page = size == 0 ? 0 : Math.round(offset / (float) size);
        // pages() > 0 keeps an empty list from reporting page 0.
        if (pageListener != null && page != currentPage && pages() > 0) {
            currentPage = page;
            pageListener.onPageSelect(page);
        }
    }

    @Override
    public boolean canScrollHorizontally() {
        return orientation == HORIZONTAL;
    }

    @Override
    public boolean canScrollVertically() {
        return orientation == VERTICAL;
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        return scrollBy(dx, recycler);
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        return scrollBy(dy, recycler);
    }

    private int scrollBy(int d, RecyclerView.Recycler recycler) {
        // When clamped, consumed is smaller than d, and RecyclerView treats the rest as having
        // reached an edge.
        int target = Math.max(0, Math.min(maxOffset(), offset + d));
        int consumed = target - offset;
        offset = target;
        fill(recycler);
        return consumed;
    }

    @Override
    public void onScrollStateChanged(int state) {
        if (state == RecyclerView.SCROLL_STATE_IDLE) {
            // The page is reported only once scrolling stops, not during drags or flings.
            selectPage();
        }
    }

    /** shows the page of position */
    @Override
    public void scrollToPosition(int position) {
        if (position < 0 || position >= getItemCount()) {
            return;
        }
        // Moves to the start of the position's page; the requested layout then fills and notifies.
        offset = Math.min(maxOffset(), (position / perPage()) * pageSize());
        requestLayout();
    }

    @Override
    public PointF computeScrollVectorForPosition(int targetPosition) {
        int target = (targetPosition / perPage()) * pageSize();
        // Only the sign matters to the smooth scroller; it is 0 when already at that page's start.
        float direction = Math.signum(target - offset);
        return orientation == HORIZONTAL ? new PointF(direction, 0) : new PointF(0, direction);
    }

    /** how far position's page is from where the list stands (for the snap helper) */
    int[] distanceToPage(int position) {
        // Negative when the page lies behind: with offset 300 and 1000 px pages, page 0 is -300
        // away.
        int distance = (position / perPage()) * pageSize() - offset;
        return orientation == HORIZONTAL ? new int[]{distance, 0} : new int[]{0, distance};
    }

    /**
     * The first item of the page to settle on: the page after (direction > 0) or at (direction
     * < 0) the one the list's start is in, or the nearest page (0).
     */
    int pageStartPosition(int direction) {
        int size = pageSize();
        int page;
        if (size == 0) {
            page = 0;
        } else if (direction > 0) {
            // With offset 1200 and 1000 px pages, forward gives page 2, back gives page 1, and no
            // direction rounds to page 1.
            page = offset / size + 1;
        } else if (direction < 0) {
            page = offset / size;
        } else {
            page = Math.round(offset / (float) size);
        }
        // Clamped to existing pages; with no items, pages() - 1 is -1 and the max lifts it to page
        // 0.
        page = Math.max(0, Math.min(pages() - 1, page));
        return page * perPage();
    }

    int getOrientation() {
        return orientation;
    }
}
