package app.core.pay.contract;

import com.evmebex.android.lib.mvp.basemvps.MvpPresenter;

/** Loads the game's regions for the team order page. */
public interface OrderInfo2Presenter extends MvpPresenter<OrderInfo2View> {
    void loadGamesInfo(int gameId);
}
