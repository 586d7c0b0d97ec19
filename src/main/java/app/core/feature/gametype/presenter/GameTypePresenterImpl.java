/*
 * Requests one page of a category's list and hands it to the view, or hands the error message to
 * onLoadMoreError, whichever page it was.
 */
package app.core.feature.gametype.presenter;

import com.evmebex.android.lib.mvp.MvpBasePresenter;
import com.evmebex.android.replay.entity.FallItemsEntity;

import app.core.base.net.ApiClient;
import app.core.base.net.ApiRequest;
import app.core.feature.gametype.contract.GameTypePresenter;
import app.core.feature.gametype.contract.GameTypeView;

/**
 * A page of a category's list from /order/category/falls (c_id, size, cursor, lng, lat, filter,
 * sort).
 */
public class GameTypePresenterImpl extends MvpBasePresenter<GameTypeView> implements GameTypePresenter {

    @Override
    public void loadFallList(String categoryId, String pageSize, String cursor, String longitude, String latitude,
                             String filterKey, String sortKey, String extra) {
        // A null filter or sort key is sent as an empty string; the other values go out unchanged,
        // and extra is not sent.
        ApiClient.get(getLifecycleProvider(), "/order/category/falls",
                ApiClient.params("c_id", categoryId, "size", pageSize, "cursor", cursor, "lng", longitude,
                        "lat", latitude, "filter", filterKey == null ? "" : filterKey, "sort", sortKey == null ? "" : sortKey),
                FallItemsEntity.class, new ApiRequest<FallItemsEntity>(getMvpView(), data -> {
                    GameTypeView v = getMvpView();
                    if (v != null) {
                        // A null answer becomes an empty FallItemsEntity, so the view never
                        // receives null; a detached view receives nothing.
                        v.onFallItemsLoaded(data == null ? new FallItemsEntity() : data);
                    }
                }, e -> {
                    // Errors on the first page land here as well.
                    GameTypeView v = getMvpView();
                    if (v != null) {
                        v.onLoadMoreError(e.getErrorMsg());
                    }
                }));
    }
}
