package app.module.chatroom.view;

import com.chad.library.adapter.base.loadmore.LoadMoreView;
import com.evmebex.chatroom.R;

/**
 * The "load more" row of the room lists.
 */
public class ChatRoomLoadMoreView extends LoadMoreView {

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
