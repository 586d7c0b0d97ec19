package app.core.play.replay.contract;

import com.evmebex.android.lib.mvp.basemvps.MvpView;
import com.evmebex.android.replay.entity.CategoryWrap;

/**
 * The list of all game categories as its presenter sees it.
 */
public interface AllGameListView extends MvpView {
    void showCategories(CategoryWrap categoryWrap);

    void showNetworkError();
}
