/*
 * Drives the order page's two requests: the game info with its regions, and the price of the
 * chosen gods. Each request object is kept in a field so that a new price request can cancel the
 * previous one, and cancelRequestOnDestroy can cancel both. A failed info load reports the error
 * and then calls closeAfterError; a failed price load only reports the error.
 */
package app.core.play.replay.presenter;

import com.alibaba.fastjson.JSON;
import com.evmebex.android.lib.mvp.MvpBasePresenter;
import com.evmebex.android.replay.bean.GamesInfoPayBean;
import com.evmebex.android.replay.bean.RequestPriceBean;
import com.evmebex.android.replay.entity.PlayPriceBean;

import app.core.base.net.ApiClient;
import app.core.base.net.ApiRequest;
import app.core.play.replay.contract.OrderDispatchPresenter;
import app.core.play.replay.contract.OrderDispatchView;

/**
 * The order page's calls: a game's regions (/order/games/info) and the price of the gods picked
 * for a region (/order/dispatch/price: game_id, region_id, pd_id, gods as JSON [{god_id, hours}]).
 */
public class OrderDispatchPresenterImpl extends MvpBasePresenter<OrderDispatchView> implements OrderDispatchPresenter {
    /**
     * Held so that cancelRequestOnDestroy can stop a pending info load.
     */
    private ApiRequest<GamesInfoPayBean> infoCall;
    private ApiRequest<PlayPriceBean> priceCall;

    @Override
    public void fetchGameInfo(int gameId) {
        infoCall = new ApiRequest<>(getMvpView(), info -> {
            OrderDispatchView view = getMvpView();
            if (view != null) {
                view.onGameInfoLoaded(info);
            }
        }, e -> {
            OrderDispatchView view = getMvpView();
            if (view != null) {
                view.onError(e.getErrorCode(), e.getErrorMsg());
                view.closeAfterError();
            }
        });
        ApiClient.get(getLifecycleProvider(), "/order/games/info", ApiClient.params("game_id", gameId),
                GamesInfoPayBean.class, infoCall);
    }

    @Override
    public void fetchPrice(RequestPriceBean request) {
        // Only the latest price request stays live. The previous one is cancelled before a new one
        // replaces it in priceCall.
        if (priceCall != null) {
            priceCall.cancel();
        }
        priceCall = new ApiRequest<>(getMvpView(), price -> {
            OrderDispatchView view = getMvpView();
            if (view != null) {
                view.onPriceLoaded(price);
            }
        }, e -> {
            OrderDispatchView view = getMvpView();
            if (view != null) {
                view.onError(e.getErrorCode(), e.getErrorMsg());
            }
        });
        // Null gods are sent as the literal string "[]", so the gods parameter is always a JSON
        // array string. Otherwise fastjson serialises the list, for example two gods become a
        // two-element array.
        ApiClient.post(getLifecycleProvider(), "/order/dispatch/price",
                ApiClient.params("game_id", request.gameId, "region_id", request.regionId,
                        "pd_id", request.getPdId(), "gods", request.gods == null ? "[]" : JSON.toJSONString(request.gods)),
                PlayPriceBean.class, priceCall);
    }

    @Override
    public void cancelRequestOnDestroy() {
        if (infoCall != null) {
            infoCall.cancel();
        }
        if (priceCall != null) {
            priceCall.cancel();
        }
    }
}
