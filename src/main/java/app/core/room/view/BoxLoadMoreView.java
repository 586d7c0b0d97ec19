package app.core.room.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.loadmore.LoadMoreView;
import com.evmebex.chatroom.R;

/**
 * The "load more" row of the treasure box lists: on the first page the "no more" row stays hidden
 * (a short list needs no end marker); from the second page on it shows.
 */
public class BoxLoadMoreView extends LoadMoreView {

    public BoxLoadMoreView() {
        setLoadMoreEndGone(true);
    }

    private String loadEndText;

    public void setFirstPage(boolean firstPage) {
        setLoadMoreEndGone(firstPage);
    }

    /** the text of the "no more" row (null keeps the layout's own) */
    public void setLoadEndText(String text) {
        loadEndText = text;
    }

    @Override
    public void convert(BaseViewHolder holder) {
        super.convert(holder);
        if (loadEndText == null) {
            return;
        }
        View end = holder.getView(getLoadEndViewId());
        TextView label = end instanceof TextView ? (TextView) end : null;
        if (label == null && end instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) end;
            for (int i = 0; i < group.getChildCount() && label == null; i++) {
                if (group.getChildAt(i) instanceof TextView) {
                    label = (TextView) group.getChildAt(i);
                }
            }
        }
        if (label != null) {
            label.setText(loadEndText);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.quick_view_load_more;
    }

    @Override
    protected int getLoadingViewId() {
        return R.id.load_more_loading_view;
    }

    @Override
    protected int getLoadFailViewId() {
        return R.id.load_more_load_fail_view;
    }

    @Override
    protected int getLoadEndViewId() {
        return R.id.load_more_load_end_view;
    }
}
