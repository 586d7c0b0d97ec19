package com.evmebex.android.replay.contract;

import com.evmebex.android.common.entity.BannerEntity;
import com.evmebex.android.lib.mvp.basemvps.MvpPresenter;
import com.evmebex.android.replay.entity.FiltersEntity;

import java.util.List;

/**
 * Pages through a game's gods by the server's cursor, with the filters, sort and price range the
 * user chose.
 */
public interface SearchGameContentPresenter extends MvpPresenter<SearchGameContentView> {
    /**
     * @param cursor   "0" for the first page, then the text of the page before
     * @param banner   the game (its id)
     * @param minPrice empty for no lower bound
     * @param maxPrice empty for no upper bound
     */
    void loadFallItems(String cursor, BannerEntity banner, List<FiltersEntity> filters, String sortField,
                       String sortOrder, String minPrice, String maxPrice);
}
