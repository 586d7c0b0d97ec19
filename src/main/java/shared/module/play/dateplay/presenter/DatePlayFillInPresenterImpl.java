package shared.module.play.dateplay.presenter;

import com.evmebex.android.lib.mvp.MvpBasePresenter;
import com.evmebex.android.lib.utils.ToastUtil;
import com.evmebex.android.replay.bean.GamesInfoPayBean;
import com.evmebex.android.replay.bean.LastGameBean;
import com.evmebex.android.replay.bean.OrderDetailBean;
import com.evmebex.android.replay.bean.RankPriceBean;
import com.evmebex.android.replay.entity.PlayTypeEntity;
import com.evmebex.android.replay.utils.PlayUtil;

import app.core.base.net.ApiClient;
import app.core.base.net.ApiRequest;
import shared.module.play.dateplay.contract.DatePlayFillInPresenter;
import shared.module.play.dateplay.contract.DatePlayFillInView;

/**
 * The game's regions (/order/instant/game_info), the user's last order of it (last_game, else the
 * one kept on the phone), the price (price) and the order (submit), all under /order/instant.
 */
public class DatePlayFillInPresenterImpl extends MvpBasePresenter<DatePlayFillInView> implements DatePlayFillInPresenter {

    @Override
    public void queryGameInfo(long gameId) {
        ApiClient.get(getLifecycleProvider(), "/order/instant/game_info", ApiClient.params("game_id", gameId),
                GamesInfoPayBean.class, new ApiRequest<GamesInfoPayBean>(getMvpView(), data -> {
                    DatePlayFillInView v = getMvpView();
                    if (v != null) {
                        v.onPlayInfoPayLoaded(data);
                    }
                }, e -> {
                    DatePlayFillInView v = getMvpView();
                    if (v != null) {
                        v.onApiError(e);
                    }
                }));
    }

    @Override
    public void queryLastGame(long gameId) {
        ApiClient.get(getLifecycleProvider(), "/order/instant/last_game", ApiClient.params("game_id", gameId),
                LastGameBean.class, new ApiRequest<LastGameBean>(getMvpView(), data -> {
                    DatePlayFillInView v = getMvpView();
                    if (v != null) {
                        v.onLastGameLoaded(data != null ? data : PlayUtil.getLastGameRecord(gameId));
                        v.onLoadFinished();
                    }
                }, e -> {
                    DatePlayFillInView v = getMvpView();
                    if (v != null) {
                        v.onLastGameLoaded(PlayUtil.getLastGameRecord(gameId));
                        v.onLoadFinished();
                    }
                }));
    }

    @Override
    public void queryPlayPrice(long gameId, int gameType, int orderTypeFrom) {
        ApiClient.get(getLifecycleProvider(), "/order/instant/price",
                ApiClient.params("game_id", gameId, "game_type", gameType, "order_type_from", orderTypeFrom),
                RankPriceBean.class, new ApiRequest<RankPriceBean>(getMvpView(), data -> {
                    DatePlayFillInView v = getMvpView();
                    if (v != null) {
                        v.onPlayPriceLoaded(data, orderTypeFrom);
                    }
                }, e -> {
                    DatePlayFillInView v = getMvpView();
                    if (v != null) {
                        v.onPlayPriceError(e, orderTypeFrom);
                    }
                }));
    }

    @Override
    public void submitOrder(int gameType, long gameId, int area, int srvId, int position, int serviceType,
                            int orderTypeFrom, int highGear) {
        DatePlayFillInView view = getMvpView();
        if (view != null) {
            view.showLoading();
        }
        PlayUtil.saveLastGameType(gameId, gameType);
        ApiClient.post(getLifecycleProvider(), "/order/instant/submit",
                ApiClient.params("game_type", gameType, "game_id", gameId, "area", area, "srv_id", srvId,
                        "position", position, "service_type", serviceType, "order_type_from", orderTypeFrom,
                        "high_gear", highGear),
                OrderDetailBean.class, new ApiRequest<OrderDetailBean>(getMvpView(), data -> {
                    DatePlayFillInView v = getMvpView();
                    if (v != null) {
                        v.dismissLoading();
                        v.onOrderDetailLoaded(data);
                        v.onDataLoaded();
                    }
                }, e -> {
                    DatePlayFillInView v = getMvpView();
                    if (v != null) {
                        v.dismissLoading();
                        v.onEntertainmentError(e);
                    }
                }));
    }

    @Override
    public void saveLastGame(long gameId, LastGameBean lastGame, PlayTypeEntity playType) {
        PlayUtil.saveLastGameRecord(lastGame);
        if (playType != null) {
            PlayUtil.saveLastGameType(gameId, playType.getId());
        }
    }

    @Override
    public void showToast(String msg) {
        ToastUtil.s(msg);
    }
}
