/*
 * Presenter for the order-info part: each request method issues a GET through ApiClient and
 * forwards the parsed bean to the view. Every callback reads the view again, because it may have
 * gone by then. The services and period loads report failures through onError, while the max-units
 * check drops them silently.
 */
package j.u.h0.v;

import com.evmebex.android.lib.mvp.MvpBasePresenter;
import com.evmebex.android.replay.bean.DirectionalGamesBean;
import com.evmebex.pay.bean.MaxOrderNumEntity;
import com.evmebex.pay.bean.PeriodOfTime4Order;

import app.core.base.net.ApiClient;
import app.core.base.net.ApiRequest;
import j.u.h0.o.ExpressionPagerAdapter;
import j.u.h0.o.ImageLoader2;

/**
 * Loads the order page's order info from the server: the companion's services
 * (/order/directional/games), the open service times (/order/period_of_time) and the units still
 * open (/order/max_num).
 */
public class ProfileNavigator extends MvpBasePresenter<ImageLoader2> implements ExpressionPagerAdapter {

    /**
     * Shared failure path for the services and period loads: it passes the server's code and
     * message to the view if one is still attached.
     */
    private void failed(com.evmebex.android.lib.retrofit.ApiException e) {
        ImageLoader2 view = getMvpView();
        if (view != null) view.onError(e.getErrorCode(), e.getErrorMsg());
    }

    @Override
    public void requestMaxOrderNum(int godId) {
        ApiRequest<DirectionalGamesBean> games = new ApiRequest<>(getMvpView(), result -> {
            ImageLoader2 view = getMvpView();
            if (view != null) view.onGamesLoaded(result);
        }, this::failed);
        ApiClient.get(getLifecycleProvider(), "/order/directional/games", ApiClient.params("god_id", godId),
                DirectionalGamesBean.class, games);
        // Loading the services also asks for the units still open, with game 0, start time 0 and
        // an empty order id.
        checkOrderTime(0, 0, godId, "");
    }

    @Override
    public void requestOrderPrice(int godId, int gameId, int num, int actId, boolean isFromClick) {
        loadPeriod(ApiClient.params("god_id", godId, "game_id", gameId, "num", num, "act_id", actId), isFromClick);
    }

    @Override
    public void modifyOrder(String orderId, int godId, int gameId, int num, boolean isFromClick) {
        // Uses the same endpoint as requestOrderPrice, but names the order by order_id and sends
        // no act_id.
        loadPeriod(ApiClient.params("order_id", orderId, "god_id", godId, "game_id", gameId, "num", num), isFromClick);
    }

    private void loadPeriod(java.util.Map<String, Object> params, boolean isFromClick) {
        ApiRequest<PeriodOfTime4Order> request = new ApiRequest<>(getMvpView(), result -> {
            ImageLoader2 view = getMvpView();
            // isFromClick is captured by the lambda and handed back with the result unchanged.
            if (view != null) view.onServiceTimeLoaded(result, isFromClick);
        }, this::failed);
        ApiClient.get(getLifecycleProvider(), "/order/period_of_time", params, PeriodOfTime4Order.class, request);
    }

    @Override
    public void checkOrderTime(int gameId, long time, int godId, String orderId) {
        ApiRequest<MaxOrderNumEntity> request = new ApiRequest<>(getMvpView(), result -> {
            ImageLoader2 view = getMvpView();
            if (view != null) view.onMaxOrderNumLoaded(result);
        }, e -> {
        });
        ApiClient.get(getLifecycleProvider(), "/order/max_num",
                ApiClient.params("god_id", godId, "game_id", gameId, "start_time", time, "order_id", orderId),
                MaxOrderNumEntity.class, request);
    }
}
