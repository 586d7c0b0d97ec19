/*
 * Builds the query for one page of a game's god list and sends it through ApiClient, bound to the
 * presenter's lifecycle. The result or the error message then goes to the attached view.
 */
package com.evmebex.android.replay.presenter;

import com.alibaba.fastjson.JSON;
import com.evmebex.android.common.entity.BannerEntity;
import com.evmebex.android.homepage.entity.GodFallItemsEntity;
import com.evmebex.android.lib.mvp.MvpBasePresenter;
import com.evmebex.android.replay.contract.SearchGameContentPresenter;
import com.evmebex.android.replay.contract.SearchGameContentView;
import com.evmebex.android.replay.entity.FiltersEntity;

import java.util.List;

import app.core.base.net.ApiClient;
import app.core.base.net.ApiRequest;

/**
 * A page of a game's gods from /order/search/gods (cursor, game_id, filters as JSON, sort_field,
 * sort_order, min_price, max_price).
 */
public class SearchGameContentPresenterImpl extends MvpBasePresenter<SearchGameContentView> implements SearchGameContentPresenter {

    @Override
    public void loadFallItems(String cursor, BannerEntity banner, List<FiltersEntity> filters, String sortField,
                              String sortOrder, String minPrice, String maxPrice) {
        // Each null argument except cursor becomes an empty string, and null filters become the
        // empty JSON array, so those keys are always sent. For example, banner id 12 with no
        // filters, sort or prices yields game_id=12, filters=[] and empty sort and price values.
        ApiClient.get(getLifecycleProvider(), "/order/search/gods",
                ApiClient.params("cursor", cursor, "game_id", banner == null ? "" : banner.getId(),
                        "filters", filters == null ? "[]" : JSON.toJSONString(filters),
                        "sort_field", sortField == null ? "" : sortField, "sort_order", sortOrder == null ? "" : sortOrder,
                        "min_price", minPrice == null ? "" : minPrice, "max_price", maxPrice == null ? "" : maxPrice),
                GodFallItemsEntity.class, new ApiRequest<GodFallItemsEntity>(getMvpView(), data -> {
                    // The view is fetched again inside the callback because it may have detached
                    // while the request ran, in which case the result is dropped. A null body is
                    // replaced by an empty entity so the view need not check for null.
                    SearchGameContentView v = getMvpView();
                    if (v != null) {
                        v.onFallItemsLoaded(data == null ? new GodFallItemsEntity() : data);
                    }
                }, e -> {
                    SearchGameContentView v = getMvpView();
                    if (v != null) {
                        // Only the error message reaches the view; the error's other details stay
                        // here.
                        v.onLoadFailed(e.getErrorMsg());
                    }
                }));
    }
}
