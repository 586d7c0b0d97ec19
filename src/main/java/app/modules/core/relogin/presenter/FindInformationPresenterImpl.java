package app.modules.core.relogin.presenter;

import com.evmebex.android.lib.mvp.MvpBasePresenter;

import app.modules.core.relogin.contract.FindInformationPresenter;
import app.modules.core.relogin.contract.FindInformationView;

/**
 * The account-information screen shows the account it was opened with; nothing to load.
 */
public class FindInformationPresenterImpl extends MvpBasePresenter<FindInformationView> implements FindInformationPresenter {
}
