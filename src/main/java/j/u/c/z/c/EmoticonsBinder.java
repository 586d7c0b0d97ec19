package j.u.c.z.c;

import com.evmebex.android.lib.mvp.basemvps.MvpView;
import com.evmebex.android.relogins.entity.ValidatePasswordResultEntity;

/**
 * The "add account" login screen as its presenter (AccountLoginPresenter) sees it.
 */
public interface EmoticonsBinder extends MvpView {

    /** The SMS code was sent. */
    void onCodeSent();

    /** The login went through (the other account's token and user). */
    void onLoginSuccess(ValidatePasswordResultEntity entity);

    /** The answer to an account check of a phone. */
    void onAccountCheckResult(ValidatePasswordResultEntity entity);

    /** The answer to a password check of a phone (use_type "1": it has a password). */
    void onPasswordCheckResult(ValidatePasswordResultEntity entity);

    /** The server wants a captcha of this type before it sends a code. */
    void onAuthRequest(int type);

    /** The server's refusal to be shown with the customer service contact. */
    void showServiceDialog(String content);
}
