/*
 * Loads all game categories in one GET and forwards them to the view. A missing body and a failed
 * request both end in the network-error state, so the view receives either categories or that
 * error, never both.
 */
package app.core.play.replay.presenter;

import com.evmebex.android.lib.mvp.MvpBasePresenter;
import com.evmebex.android.replay.entity.CategoryWrap;

import app.core.base.net.ApiClient;
import app.core.base.net.ApiRequest;
import app.core.play.replay.contract.AllGameListPresenter;
import app.core.play.replay.contract.AllGameListView;

/**
 * All game categories: /order/game/categories. No answer shows the network-error view.
 */
public class AllGameListPresenterImpl extends MvpBasePresenter<AllGameListView> implements AllGameListPresenter {

    @Override
    public void loadCategories() {
        ApiClient.get(getLifecycleProvider(), "/order/game/categories", null, CategoryWrap.class,
                new ApiRequest<CategoryWrap>(getMvpView(), data -> {
                    AllGameListView view = getMvpView();
                    if (view != null) {
                        // A successful reply with no body is treated like a failure, so
                        // showCategories never gets null.
                        if (data == null) {
                            view.showNetworkError();
                        } else {
                            view.showCategories(data);
                        }
                    }
                }, e -> {
                    AllGameListView view = getMvpView();
                    if (view != null) {
                        view.showNetworkError();
                    }
                }));
    }
}
