package app.core.modules.login.contract;

import com.evmebex.android.lib.mvp.basemvps.MvpPresenter;

/**
 * Resetting a forgotten password (with the SMS code) or setting / changing the logged-in user's.
 */
public interface IRePassWordPresenter extends MvpPresenter<IRePassWordView> {
    void validatePassword(String phone, String verifyCode, String password, String extra);

    void changePassword(String phone, String password, String oldPassword);
}
