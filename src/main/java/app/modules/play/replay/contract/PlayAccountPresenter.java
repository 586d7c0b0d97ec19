package app.modules.play.replay.contract;

import com.evmebex.android.lib.mvp.basemvps.MvpPresenter;

/**
 * Hands a game account (encrypted account and password) to an order.
 */
public interface PlayAccountPresenter extends MvpPresenter<PlayAccountView> {
    /** @param json {"order_id", "account", "password"} */
    void submitAccount(String json);
}
