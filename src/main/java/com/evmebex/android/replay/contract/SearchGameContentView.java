package com.evmebex.android.replay.contract;

import com.evmebex.android.homepage.entity.GodFallItemsEntity;
import com.evmebex.android.lib.mvp.basemvps.MvpView;

/**
 * One game's gods (the search's result list) as its presenter sees it.
 */
public interface SearchGameContentView extends MvpView {
    /** One page of gods; its text is the cursor of the next page. */
    void onFallItemsLoaded(GodFallItemsEntity fallItemsEntity);

    void onLoadFailed(String errMsg);

    /** A request ended. */
    void onLoadComplete();
}
