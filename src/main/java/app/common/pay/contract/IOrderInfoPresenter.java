package app.common.pay.contract;

import com.evmebex.android.lib.mvp.basemvps.MvpPresenter;

import java.util.Map;

/** Loads the services the order-info page offers. */
public interface IOrderInfoPresenter extends MvpPresenter<IOrderInfoView> {
    /** query: god_id and game_id of the order. */
    void loadDirectionalGames(Map<String, Object> query);
}
