package app.common.pager;

import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

/**
 * A pager adapter whose pages are built only when a LazyViewPager's drag shows enough of them:
 * {@link #shouldLoadItem} tells whether a page is still to build, {@link #loadItem} builds it once.
 */
public abstract class LazyPagerAdapter<T> extends PagerAdapter {

    protected final SparseArray<T> lazyItems = new SparseArray<>();

    /** True for a page in range that has not been built yet. */
    public boolean shouldLoadItem(int position) {
        return position >= 0 && position < getCount() && lazyItems.get(position) == null;
    }

    /** Builds the page at {@code position} into the pager and keeps it. */
    public T loadItem(ViewGroup container, int position) {
        T item = addLazyItem(container, position);
        lazyItems.put(position, item);
        return item;
    }

    /** Builds one page. */
    protected abstract T addLazyItem(ViewGroup container, int position);
}
