package module.app.common.login.contract;

import com.evmebex.android.lib.mvp.basemvps.MvpPresenter;

/**
 * Binding a phone number to an account and setting a password with an SMS code.
 */
public interface IBindPhonePresenter extends MvpPresenter<IBindPhoneView> {
    void bindPhone(int form, String userId, String areaCode, String phone, String code, int bindType);

    void sendVerifyCode(String phone, int type, String ticket);

    void setPassword(String phone, String areaCode, String code, String password);

    void validatePhone(String phone, String type);
}
