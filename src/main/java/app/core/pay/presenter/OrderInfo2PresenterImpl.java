/*
 * Fetches one game's info by game_id and hands it to the view. On failure it shows the server's
 * message and asks the view to close the page.
 */
package app.core.pay.presenter;

import com.evmebex.android.lib.mvp.MvpBasePresenter;
import com.evmebex.android.lib.utils.ToastUtil;
import com.evmebex.android.replay.bean.GamesInfoPayBean;

import app.core.base.net.ApiClient;
import app.core.base.net.ApiRequest;
import app.core.pay.contract.OrderInfo2Presenter;
import app.core.pay.contract.OrderInfo2View;

/** Loads a game's regions (/order/games/info) for the team order page. */
public class OrderInfo2PresenterImpl extends MvpBasePresenter<OrderInfo2View> implements OrderInfo2Presenter {
    @Override
    public void loadGamesInfo(int gameId) {
        // The view is looked up again inside each callback, so a reply that arrives after the view
        // is gone is dropped instead of touching it. An error does two things: it shows a toast
        // and it asks the view to finish.
        ApiRequest<GamesInfoPayBean> request = new ApiRequest<>(getMvpView(), result -> {
            OrderInfo2View view = getMvpView();
            if (view != null) view.setGamesInfo(result);
        }, e -> {
            ToastUtil.s(e.getErrorMsg());
            OrderInfo2View view = getMvpView();
            if (view != null) view.onFinishRequested();
        });
        ApiClient.get(getLifecycleProvider(), "/order/games/info", ApiClient.params("game_id", gameId),
                GamesInfoPayBean.class, request);
    }
}
