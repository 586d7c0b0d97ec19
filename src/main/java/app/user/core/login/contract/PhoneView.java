package app.user.core.login.contract;

import com.evmebex.android.lib.mvp.basemvps.MvpView;
import com.evmebex.android.relogins.entity.ValidatePasswordResultEntity;

/**
 * The forgot-password phone step as its presenter sees it.
 */
public interface PhoneView extends MvpView {
    void onNextStep();

    void onRequestSuccess();

    /** The SMS code is on its way. */
    void onCodeSent();

    void onPasswordValidated(ValidatePasswordResultEntity result);

    /** Whether the number has a password (use_type 1). */
    void onValidateResult(ValidatePasswordResultEntity result);

    /** The code is right: on to the new password. */
    void goToResetPassword();

    void onLoginFailed();

    /** The server wants a captcha before another code (type: what the code was for). */
    void verifyCaptcha(int type);
}
