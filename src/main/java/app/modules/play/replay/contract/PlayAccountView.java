package app.modules.play.replay.contract;

import com.evmebex.android.lib.mvp.basemvps.MvpView;
import com.evmebex.android.replay.entity.LastAccount;

/**
 * The game-account form of an order as its presenter sees it.
 */
public interface PlayAccountView extends MvpView {
    /** The server took the account for the order. */
    void onAccountSubmitted();

    void onLastAccountLoaded(LastAccount account);
}
