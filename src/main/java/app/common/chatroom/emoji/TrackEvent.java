/*
 * Serves a ViewPager the picker's pages. The constructor copies the category list and caps the
 * page count. instantiateItem builds one 4-column RecyclerView grid per page and adds it to the
 * container. Each grid's inner adapter binds one image cell per expression, and a click on a cell
 * reports the adapter's type and that expression to the listener set by setListener. The grid view
 * itself is the page key, so isViewFromObject compares by identity and destroyItem removes that
 * view.
 */
package app.common.chatroom.emoji;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;

import com.evmebex.android.lib.utils.DensityUtil;
import com.evmebex.chatroom.R;
import com.evmebex.chatroom.entity.BigExpression;
import com.evmebex.chatroom.entity.BigExpressionData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.common.image.loader.ImageLoader2;

/**
 * The pages of the big-expression picker: one page per category, each a grid of the category's
 * expressions (4 a row). A tap tells the listener the picker's type and the expression.
 */
public class TrackEvent extends PagerAdapter {
    private static final int COLUMNS = 4;

    private final List<BigExpressionData> categories;
    private final int totalSize;
    private final int type;
    private BigExpressionCallback.Listener listener;

    public TrackEvent(List<BigExpressionData> categories, int totalSize, int type) {
        // The list is copied, so later changes to the caller's list do not change the pages; a
        // null list gives no pages.
        this.categories = categories == null ? Collections.emptyList() : new ArrayList<>(categories);
        // Capping keeps instantiateItem's categories.get(position) in range: with totalSize 5 and
        // 3 categories, getCount is 3, so the pager asks only for positions 0 to 2.
        this.totalSize = Math.min(totalSize, this.categories.size());
        this.type = type;
    }

    public void setListener(BigExpressionCallback.Listener listener) {
        this.listener = listener;
    }

    /**
     * After this call, taps on cells that are already bound find no listener and are ignored; the
     * pages themselves stay.
     */
    public void release() {
        listener = null;
    }

    @Override
    public int getCount() {
        return totalSize;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        RecyclerView grid = new RecyclerView(container.getContext());
        grid.setLayoutManager(new GridLayoutManager(container.getContext(), COLUMNS));
        List<BigExpression> list = categories.get(position).getList();
        // A category with a null list gets an empty grid, so getItemCount does not fail.
        grid.setAdapter(new PageAdapter(list == null ? Collections.emptyList() : list));
        container.addView(grid, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return grid;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // The object is the grid returned by instantiateItem, so exactly that page's view is
        // removed.
        container.removeView((View) object);
    }

    private class PageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final List<BigExpression> items;

        PageAdapter(List<BigExpression> items) {
            this.items = items;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            ImageView image = new ImageView(parent.getContext());
            int size = DensityUtil.dip2px(64);
            int pad = DensityUtil.dip2px(8);
            // Each cell is size + 2 * pad, which is 80 dp square, and the picture fits inside the
            // 64 dp left within the padding.
            image.setLayoutParams(new RecyclerView.LayoutParams(size + 2 * pad, size + 2 * pad));
            image.setPadding(pad, pad, pad, pad);
            image.setScaleType(ImageView.ScaleType.FIT_CENTER);
            // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass is enough to
            // hold the ImageView.
            return new RecyclerView.ViewHolder(image) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            BigExpression expression = items.get(position);
            ImageView image = (ImageView) holder.itemView;
            ImageLoader2.load(expression.getSlt()).into(image);
            // The description uses the 1-based position, so the third cell gets 3.
            image.setContentDescription(image.getContext().getString(R.string.big_emoticon_description, position + 1));
            image.setOnClickListener(v -> {
                // The listener is read at click time, not at bind time, so setListener or release
                // also affects cells that are already bound.
                if (listener != null) {
                    listener.onExpressionSelected(type, expression);
                }
            });
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }
}
