package app.core.play.replay.contract;

import com.evmebex.android.lib.mvp.basemvps.MvpView;
import com.evmebex.android.replay.bean.gameaccount.GameAccountsBean;

/**
 * The list of the user's game accounts as its presenter sees it.
 */
public interface GameAccountView extends MvpView {
    void showAccounts(GameAccountsBean data);

    void onDeleteResult(boolean success);
}
