package app.core.client.login.contract;

import com.evmebex.android.lib.mvp.basemvps.MvpPresenter;

/**
 * Resetting a password with an SMS code, checking and binding a phone number.
 */
public interface UpdatePasswordPresenter extends MvpPresenter<UpdatePasswordView> {
    void validatePhone(String phone, String type);

    void sendVerifyCode(String phone, int type, String ticket);

    void bindPhone(int form, String userId, String areaCode, String phone, String code, int bindType);

    void resetPassword(String phone, String areaCode, String code, String password);
}
