package app.core.modules.login.contract;

import com.evmebex.android.lib.mvp.basemvps.MvpView;
import com.evmebex.android.relogins.entity.ValidatePasswordResultEntity;

/**
 * The new-password step as its presenter sees it.
 */
public interface IRePassWordView extends MvpView {
    /** The logged-in user's password was set or changed. */
    void onChangePasswordSuccess();

    /** The password was reset with the SMS code and the user is logged in (session stored). */
    void onValidatePasswordResult(ValidatePasswordResultEntity result);
}
