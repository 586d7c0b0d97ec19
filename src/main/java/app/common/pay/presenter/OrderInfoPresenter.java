/*
 * Fetches the companion's services with a GET on the given query and passes either the result or
 * the error code and message to the attached view.
 */
package app.common.pay.presenter;

import com.evmebex.android.lib.mvp.MvpBasePresenter;
import com.evmebex.android.replay.bean.DirectionalGamesBean;

import java.util.Map;

import app.common.pay.contract.IOrderInfoPresenter;
import app.common.pay.contract.IOrderInfoView;
import app.core.base.net.ApiClient;
import app.core.base.net.ApiRequest;

/** Loads the companion's services for the order-info page (/order/directional/games). */
public class OrderInfoPresenter extends MvpBasePresenter<IOrderInfoView> implements IOrderInfoPresenter {
    @Override
    public void loadDirectionalGames(Map<String, Object> query) {
        ApiRequest<DirectionalGamesBean> request = new ApiRequest<>(getMvpView(), result -> {
            // The view is looked up again at answer time, and the result is dropped if it has
            // detached.
            IOrderInfoView view = getMvpView();
            if (view != null) view.onDirectionalGamesLoaded(result);
        }, e -> {
            IOrderInfoView view = getMvpView();
            if (view != null) view.onDirectionalGamesFailed(e.getErrorCode(), e.getErrorMsg());
        });
        // The query map is sent as it is; no keys are added here.
        ApiClient.get(getLifecycleProvider(), "/order/directional/games", query, DirectionalGamesBean.class, request);
    }
}
