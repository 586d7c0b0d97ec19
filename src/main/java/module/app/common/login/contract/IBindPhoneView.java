package module.app.common.login.contract;

import com.evmebex.android.lib.mvp.basemvps.MvpView;
import com.evmebex.android.relogins.entity.ValidatePasswordResultEntity;

/**
 * The bind-phone / set-password screen as its presenter sees it.
 */
public interface IBindPhoneView extends MvpView {
    void onSendCodeSuccess();

    void onAccountValidated(ValidatePasswordResultEntity result);

    /** Who the number belongs to (use_type: 0 free, 1 an account to log in to, 4 another account). */
    void onValidateResult(ValidatePasswordResultEntity entity);

    void onRequestFailed();

    void onBindPhoneSuccess();

    /** The password was set with the SMS code; the user is logged in (session stored). */
    void onSetPasswordSuccess();

    void showPhoneConfirmDialog();

    /** The server wants a captcha before another code. */
    void onNeedVerify(int httpCode);
}
