/*
 * Builds each pager page in code from a copied list of expressions: a vertical page of rows of up
 * to five equal-width cells, each a picture over a name. Pages cover consecutive slices of the
 * list starting at firstIndex, the page count comes from the caller, and a tap on a cell reports
 * the expression and its index in the list to both listeners that are set.
 */
package app.core.chatroom.expression;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.evmebex.android.lib.utils.DensityUtil;
import com.evmebex.chatroom.entity.BigExpression;

import java.util.ArrayList;
import java.util.List;

import app.common.image.loader.ImageLoader2;
import core.app.chatroom.expression.ExpressionPanel;

/**
 * The pages of the big-expression panel of the game rooms: perPage expressions a page, five to a
 * row, each its picture and name; a tap hands the expression to the listener.
 */
public class ExpressionPagerAdapter extends PagerAdapter {
    private static final int COLUMNS = 5;

    private final List<BigExpression> expressions = new ArrayList<>();
    private final int pageCount;
    private final int perPage;
    private final int firstIndex;
    /** 1: the panel of a game room (smaller cells); 0: the plain panel. */
    private int mode;
    private ExpressionGridView.OnItemClickListener itemClickListener;
    private ExpressionPanel.OnExpressionListener expressionListener;

    public ExpressionPagerAdapter(List<BigExpression> expressions, int pageCount, int perPage, int firstIndex) {
        if (expressions != null) {
            this.expressions.addAll(expressions);
        }
        this.pageCount = pageCount;
        // A perPage of zero or less falls back to 15, three full rows.
        this.perPage = perPage <= 0 ? 15 : perPage;
        // A negative first index is clamped to 0.
        this.firstIndex = Math.max(0, firstIndex);
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setPageType(int pageType) {
        setMode(pageType);
    }

    public void setOnItemClickListener(ExpressionGridView.OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public void setOnExpressionListener(ExpressionPanel.OnExpressionListener listener) {
        this.expressionListener = listener;
    }

    @Override
    public int getCount() {
        // The count is the one passed in, not derived from the list; pages past its end come out
        // empty.
        return pageCount;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int page) {
        LinearLayout pageView = new LinearLayout(container.getContext());
        pageView.setOrientation(LinearLayout.VERTICAL);
        // Example: firstIndex 2, perPage 15, page 1 gives start 17; with 20 expressions end is 20,
        // so the page has one row of three.
        int start = firstIndex + page * perPage;
        int end = Math.min(expressions.size(), start + perPage);
        LinearLayout row = null;
        for (int i = start; i < end; i++) {
            // The first item of the slice always starts a row, so row is set before it is used;
            // each row gets equal height.
            if ((i - start) % COLUMNS == 0) {
                row = new LinearLayout(container.getContext());
                row.setOrientation(LinearLayout.HORIZONTAL);
                pageView.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
            }
            // Cells share their row's width by weight, so a last row of three cells makes each a
            // third wide.
            row.addView(cell(container, i), new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f));
        }
        container.addView(pageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return pageView;
    }

    private View cell(ViewGroup container, int index) {
        BigExpression expression = expressions.get(index);
        LinearLayout cell = new LinearLayout(container.getContext());
        cell.setOrientation(LinearLayout.VERTICAL);
        cell.setGravity(Gravity.CENTER);
        // Game-room mode uses 40dp pictures, otherwise 52dp.
        int size = DensityUtil.dip2px(mode == 1 ? 40 : 52);
        ImageView icon = new ImageView(container.getContext());
        cell.addView(icon, new LinearLayout.LayoutParams(size, size));
        ImageLoader2.loadUrl(expression.getSlt()).into(icon);
        TextView name = new TextView(container.getContext());
        name.setText(expression.getName());
        name.setTextSize(11);
        name.setGravity(Gravity.CENTER);
        cell.addView(name);
        // The listeners get the index in the whole list, including the firstIndex offset, not the
        // place on the page.
        int position = index;
        cell.setOnClickListener(v -> {
            if (itemClickListener != null) {
                itemClickListener.onItemClick(position, expression);
            }
            if (expressionListener != null) {
                expressionListener.onExpressionSelected(position, expression);
            }
        });
        return cell;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // The page view itself is the object returned by instantiateItem, so it is removed
        // directly.
        container.removeView((View) object);
    }
}
