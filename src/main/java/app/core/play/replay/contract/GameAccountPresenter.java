package app.core.play.replay.contract;

import com.evmebex.android.lib.mvp.basemvps.MvpPresenter;

/**
 * Loads and deletes the user's game accounts.
 */
public interface GameAccountPresenter extends MvpPresenter<GameAccountView> {
    void loadAccounts();

    void deleteAccount(int accountId);
}
