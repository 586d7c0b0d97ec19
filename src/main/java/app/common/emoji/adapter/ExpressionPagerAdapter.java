/*
 * Builds each page as a RecyclerView grid when the pager asks for it. The page is one slice of a
 * private copy of the expression list, and the grid's view is also the pager's key object. Columns
 * come from pageSize and lineCount. Each cell is built in code as a picture above a name. A tap
 * gives the listener the expression's index in the whole list, found from the page's start offset.
 */
package app.common.emoji.adapter;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;

import com.evmebex.android.lib.utils.DensityUtil;
import com.evmebex.chatroom.entity.BigExpression;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Big expressions in pages of pageSize, each page a grid of lineCount rows (3 unless set). Mode 1
 * shows the pictures only; mode 0 also shows each expression's name under it. A tap tells the
 * listener the expression and its index in the whole list.
 */
public class ExpressionPagerAdapter extends PagerAdapter {

    private final List<BigExpression> expressions;
    private final int pageCount;
    private final int pageSize;
    private final int type;
    private int lineCount = 3;
    private int mode;
    private ImageLoader2.OnExpressionClickListener listener;

    /** type: the picker's style (1 the new-user gift style) */
    public ExpressionPagerAdapter(List<BigExpression> expressions, int pageCount, int pageSize, int type) {
        // Copied so later changes to the caller's list cannot shift the pages. Null becomes an
        // empty list.
        this.expressions = expressions == null ? Collections.emptyList() : new ArrayList<>(expressions);
        // The pager shows this many pages whatever the list size. Pages past the end of the list
        // come out as empty grids.
        this.pageCount = Math.max(0, pageCount);
        // Kept at 1 or more so each page has a size and the column count below stays at least 1.
        this.pageSize = Math.max(1, pageSize);
        this.type = type;
    }

    public void setLineCount(int lineCount) {
        // Read when a page is built, so pages already on screen keep their old column count.
        this.lineCount = Math.max(1, lineCount);
    }

    public void setMode(int mode) {
        // Read when a cell is created, so cells that already exist keep their name visibility.
        this.mode = mode;
    }

    public int getType() {
        return type;
    }

    public void setOnExpressionClickListener(ImageLoader2.OnExpressionClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return pageCount;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int page) {
        // Example: pageSize 8 and a list of 20. Page 2 has from 16 and to min(20, 24) = 20, so it
        // shows items 16 to 19.
        int from = page * pageSize;
        int to = Math.min(expressions.size(), from + pageSize);
        // A from that is not below to, as on a page past the list, gives an empty page instead of
        // a bad subList range.
        List<BigExpression> items = from < to ? expressions.subList(from, to) : Collections.emptyList();
        // Example: pageSize 8 and lineCount 3 give ceil(2.67) = 3 columns, filled into 3 rows.
        int columns = Math.max(1, (int) Math.ceil(pageSize / (double) lineCount));
        RecyclerView grid = new RecyclerView(container.getContext());
        grid.setLayoutManager(new GridLayoutManager(container.getContext(), columns));
        grid.setAdapter(new PageAdapter(items, from));
        container.addView(grid, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The grid itself is the key, which isViewFromObject compares by identity and destroyItem
        // removes.
        return grid;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    /**
     * Binds one page's slice. The offset is where that slice starts in the whole list.
     */
    private class PageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final List<BigExpression> items;
        private final int offset;

        PageAdapter(List<BigExpression> items, int offset) {
            this.items = items;
            this.offset = offset;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            LinearLayout cell = new LinearLayout(parent.getContext());
            cell.setOrientation(LinearLayout.VERTICAL);
            cell.setGravity(Gravity.CENTER);
            int pad = DensityUtil.dip2px(6);
            cell.setPadding(pad, pad, pad, pad);
            ImageView image = new ImageView(parent.getContext());
            image.setScaleType(ImageView.ScaleType.FIT_CENTER);
            int size = DensityUtil.dip2px(48);
            cell.addView(image, new LinearLayout.LayoutParams(size, size));
            TextView name = new TextView(parent.getContext());
            name.setTextSize(11);
            name.setGravity(Gravity.CENTER);
            // Mode 1 hides the name. Any other mode shows it.
            name.setVisibility(mode == 1 ? View.GONE : View.VISIBLE);
            cell.addView(name, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            cell.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new RecyclerView.ViewHolder(cell) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            BigExpression expression = items.get(position);
            LinearLayout cell = (LinearLayout) holder.itemView;
            // Child 0 is the picture and child 1 the name, in the order they are added when the
            // cell is created.
            app.common.image.loader.ImageLoader2.load(expression.getSlt()).into((ImageView) cell.getChildAt(0));
            ((TextView) cell.getChildAt(1)).setText(expression.getName());
            // Example: on page 2 with pageSize 8, position 1 reports index 17.
            final int index = offset + position;
            cell.setOnClickListener(v -> {
                // The listener is read at tap time, so one set after the pages exist is still
                // used.
                if (listener != null) {
                    listener.onExpressionClick(index, expression);
                }
            });
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }
}
