package app.core.room.view;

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

    public void setFirstPage(boolean firstPage) {
        setLoadMoreEndGone(firstPage);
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
