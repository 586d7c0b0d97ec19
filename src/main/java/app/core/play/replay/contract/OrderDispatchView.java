/*
 * Callbacks the order-page presenter uses to hand the view a game's info, prices, discounts,
 * placed orders and errors.
 */
package app.core.play.replay.contract;

import com.evmebex.android.lib.mvp.basemvps.MvpView;
import com.evmebex.android.replay.bean.GameZoneBean;
import com.evmebex.android.replay.bean.GamesInfoPayBean;
import com.evmebex.android.replay.bean.OrderPlaceBean;
import com.evmebex.android.replay.bean.PlayDiscountInfo;
import com.evmebex.android.replay.entity.PlayPriceBean;

/**
 * The order page (pick a game region, hours per god, pay) as its presenter sees it.
 */
public interface OrderDispatchView extends MvpView {
    /**
     * OrderDispatchPresenterImpl calls this right after onError when the game info fails to load.
     * A failed price load calls onError only.
     */
    void closeAfterError();

    void onError(int errorCode, String message);

    void onPriceLoaded(PlayPriceBean price);

    void onDiscountLoaded(PlayDiscountInfo info);

    void onGameZoneLoaded(GameZoneBean gameZone);

    void hideLoadingDialog();

    void onGameInfoLoaded(GamesInfoPayBean infoBean);

    void onEmptyResult();

    void onOrderPlaced(OrderPlaceBean orderPlaceBean);
}
