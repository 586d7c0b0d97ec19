package app.core.common.login.contract;

import com.evmebex.android.lib.mvp.basemvps.MvpView;
import com.evmebex.android.relogins.entity.ValidatePasswordResultEntity;

/**
 * The login screen as its presenter sees it.
 */
public interface LoginView extends MvpView {
    /** The SMS code is on its way. */
    void onSendCodeSuccess();

    void onValidateResult(ValidatePasswordResultEntity entity);

    /** The account cannot log in (blocked, closed): the server's message, with its service link. */
    void showAccountDialog(String msg);

    /** Whether the phone number has a password (use_type 1) or not. */
    void onCheckPhoneResult(ValidatePasswordResultEntity entity);

    /** Logged in; the session is stored already. */
    void onLoginSuccess(ValidatePasswordResultEntity entity);

    /** The server wants a captcha before it sends a code (type: what the code was for). */
    void onNeedVerify(int type);
}
