/*
 * Keeps one price request at a time. Each requestPrice cancels the previous request, then starts a
 * GET with the bean's god, game, activity and count. The reply goes to the view's onPriceReceived
 * on success or to onError with the error's code and message.
 */
package app.core.pay.presenter;

import com.evmebex.android.lib.mvp.MvpBasePresenter;
import com.evmebex.android.replay.bean.gameaccount.NewRequestPriceBean;
import com.evmebex.android.replay.entity.NewPlayPriceBean;

import app.core.base.net.ApiClient;
import app.core.base.net.ApiRequest;
import app.core.pay.contract.OrderPricePresenter;
import app.core.pay.contract.OrderPriceView;

/** The price of a companion order (/order/price: god_id, game_id, act_id, num). */
public class OrderPricePresenterImpl extends MvpBasePresenter<OrderPriceView> implements OrderPricePresenter {
    private ApiRequest<NewPlayPriceBean> running;

    @Override
    public void requestPrice(NewRequestPriceBean bean) {
        // A null bean is ignored, and any earlier request keeps running.
        if (bean == null) {
            return;
        }
        if (running != null) {
            running.cancel();
        }
        running = new ApiRequest<>(getMvpView(), result -> {
            OrderPriceView view = getMvpView();
            if (view != null) view.onPriceReceived(result);
        }, e -> {
            OrderPriceView view = getMvpView();
            if (view != null) view.onError(e.getErrorCode(), e.getErrorMsg());
        });
        ApiClient.get(getLifecycleProvider(), "/order/price", ApiClient.params("god_id", bean.getGodId(),
                "game_id", bean.getGameId(), "act_id", bean.getActivityId(), "num", bean.getNum()),
                NewPlayPriceBean.class, running);
    }

    /**
     * Cancels the last request held. running is not cleared, so a later cancel is called on the
     * same object again.
     */
    @Override
    public void cancelRequestOnDestroy() {
        if (running != null) {
            running.cancel();
        }
    }
}
