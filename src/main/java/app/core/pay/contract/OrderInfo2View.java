package app.core.pay.contract;

import com.evmebex.android.lib.mvp.basemvps.MvpView;
import com.evmebex.android.replay.bean.GamesInfoPayBean;

/** The order-info part of the team order page. */
public interface OrderInfo2View extends MvpView {
    void setGamesInfo(GamesInfoPayBean gamesInfo);

    /** The game's info could not be had: the page closes. */
    void onFinishRequested();
}
