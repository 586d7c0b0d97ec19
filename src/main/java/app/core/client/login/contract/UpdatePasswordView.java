package app.core.client.login.contract;

import com.evmebex.android.lib.mvp.basemvps.MvpView;
import com.evmebex.android.relogins.entity.ValidatePasswordResultEntity;

/**
 * The password / phone screen (reset a password, change or bind the phone) as its presenter sees it.
 */
public interface UpdatePasswordView extends MvpView {
    /** The password was reset with the SMS code; the user is logged in (session stored). */
    void onPasswordReset();

    /** The server wants a captcha before another code. */
    void onCaptchaRequired(int type);

    void onVerifyCodeSent();

    void showPhoneNoticeDialog();

    void onPasswordValidated(ValidatePasswordResultEntity result);

    void onUnbindNotice();

    /** Who the number belongs to (use_type: 0 free, 1 an account to log in to, 4 another account). */
    void onPhoneValidated(ValidatePasswordResultEntity result);

    void onPhoneBound();
}
