package app.user.core.login.contract;

import com.evmebex.android.lib.mvp.basemvps.MvpPresenter;

/**
 * The forgot-password phone step: an SMS code to the number, then the code checked.
 */
public interface PhonePresenter extends MvpPresenter<PhoneView> {
    void sendCode(String phone, int type, String ticket);

    void checkCode(String phone, String code);

    void validatePassword(String phone, String loginType);

    void cancel();
}
