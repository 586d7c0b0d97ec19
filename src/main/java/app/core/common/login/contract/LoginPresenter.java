package app.core.common.login.contract;

import com.evmebex.android.lib.mvp.basemvps.MvpPresenter;

/**
 * Logging in by SMS code, by password or by the carrier's one-key token.
 */
public interface LoginPresenter extends MvpPresenter<LoginView> {
    /** phone: the area code and the number, e.g. "+8613800000000"; type 0: a login code. */
    void sendVerifyCode(String phone, int type, String verifyToken);

    void loginByCode(String code, String phone);

    void loginByPassword(String areaCode, String phone, String password);

    void checkPhone(String phone, String loginType);

    void oneKeyLogin(String token);

    /** Drops the calls in flight (the user left the form for another page). */
    void stop();
}
