package j.u.c.z.c;

import com.evmebex.android.lib.mvp.basemvps.MvpPresenter;

/**
 * Logs another account in from the "add account" screen: by SMS code or by password.
 */
public interface AccountLoginPresenter extends MvpPresenter<EmoticonsBinder> {

    /** Sends an SMS code to phone (country code and number); token: the captcha ticket, or "". */
    void requestCode(String phone, int type, String token);

    void codeLogin(String code, String phone);

    void passwordLogin(String countryCode, String phone, String password);

    /** Whether phone (country code and number) has an account and a password. */
    void checkPhone(String phone, String checkType);

    /** The screen stops showing that it waits. */
    void cancelLoading();
}
