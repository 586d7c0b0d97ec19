package app.core.play.replay.contract;

import com.evmebex.android.lib.mvp.basemvps.MvpPresenter;
import com.evmebex.android.replay.bean.RequestPriceBean;

/**
 * Loads a game's regions and the price of an order for the order page.
 */
public interface OrderDispatchPresenter extends MvpPresenter<OrderDispatchView> {
    void fetchGameInfo(int gameId);

    void fetchPrice(RequestPriceBean request);
}
