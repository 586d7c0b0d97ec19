/*
 * Lists and deletes the user's game accounts, and each request reports back to the view once it
 * ends. A failure first shows the server's message, then gives the view a neutral result: null
 * accounts, or a false delete. Each call therefore ends in exactly one showAccounts or
 * onDeleteResult while the view is attached.
 */
package app.core.play.replay.presenter;

import com.evmebex.android.lib.mvp.MvpBasePresenter;
import com.evmebex.android.replay.bean.gameaccount.GameAccountsBean;

import app.core.base.net.ApiClient;
import app.core.base.net.ApiRequest;
import app.core.play.replay.contract.GameAccountPresenter;
import app.core.play.replay.contract.GameAccountView;

/**
 * The user's game accounts: /order/game_account/list and /order/game_account/delete (id).
 */
public class GameAccountPresenterImpl extends MvpBasePresenter<GameAccountView> implements GameAccountPresenter {

    @Override
    public void loadAccounts() {
        ApiClient.get(getLifecycleProvider(), "/order/game_account/list", null, GameAccountsBean.class,
                new ApiRequest<GameAccountsBean>(getMvpView(), data -> {
                    GameAccountView view = getMvpView();
                    if (view != null) {
                        view.showAccounts(data);
                    }
                }, e -> {
                    GameAccountView view = getMvpView();
                    if (view != null) {
                        view.showError(e.getErrorMsg());
                        // After the error message, null accounts mark a list that could not be
                        // loaded, so showAccounts must accept null.
                        view.showAccounts(null);
                    }
                }));
    }

    @Override
    public void deleteAccount(int accountId) {
        // No response type is passed, so the body is not parsed. Any successful answer alone
        // reports true.
        ApiClient.post(getLifecycleProvider(), "/order/game_account/delete", ApiClient.params("id", accountId), null,
                new ApiRequest<Object>(getMvpView(), data -> {
                    GameAccountView view = getMvpView();
                    if (view != null) {
                        view.onDeleteResult(true);
                    }
                }, e -> {
                    GameAccountView view = getMvpView();
                    if (view != null) {
                        view.showError(e.getErrorMsg());
                        view.onDeleteResult(false);
                    }
                }));
    }
}
