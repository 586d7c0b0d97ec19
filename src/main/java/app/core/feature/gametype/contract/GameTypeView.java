package app.core.feature.gametype.contract;

import com.evmebex.android.lib.mvp.basemvps.MvpView;
import com.evmebex.android.replay.entity.FallItemsEntity;

/**
 * One game category's list (gods and rooms, two columns) as its presenter sees it.
 */
public interface GameTypeView extends MvpView {
    /** One page; its text is the cursor of the next page. */
    void onFallItemsLoaded(FallItemsEntity result);

    void onLoadMoreComplete();

    void onLoadMoreError(String error);
}
