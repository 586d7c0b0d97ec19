/*
 * Each call wraps the caller's success and error callbacks in an ApiRequest, posts it with
 * ApiClient under the given owner to its server path, and returns that request. checkPhone and
 * resetPassword parse the reply as ValidatePasswordResultEntity, while sendCode and bindPhone pass
 * no reply type. fullPhone builds the phone string callers send, and needsCaptcha tells from an
 * ApiException whether a code request was refused pending a captcha.
 */
package app.core.client.login.presenter;

import com.evmebex.android.lib.retrofit.ApiException;
import com.evmebex.android.relogins.entity.ValidatePasswordResultEntity;

import app.core.base.http.HttpCallbacks;
import app.core.base.net.ApiClient;
import app.core.base.net.ApiRequest;
import app.core.common.login.helper.LoginSession;

/**
 * The server calls the password and phone screens share: who a number belongs to, an SMS code,
 * binding a number, resetting a password with a code (a login, stored as the session).
 */
public final class PhoneAccountCalls {

    private PhoneAccountCalls() {
    }

    /** "+86" and "13800000000" as the server takes it; a number with its "+" stays as it is. */
    public static String fullPhone(String areaCode, String phone) {
        if (phone == null) {
            return "";
        }
        // A null area code leaves the phone as typed, and a null phone becomes the empty string,
        // so the result is never null.
        return phone.startsWith("+") || areaCode == null ? phone : areaCode + phone;
    }

    public static ApiRequest<ValidatePasswordResultEntity> checkPhone(Object owner, String phone,
            HttpCallbacks.ApiSuccessCallback<ValidatePasswordResultEntity> success, HttpCallbacks.ApiErrorCallback error) {
        ApiRequest<ValidatePasswordResultEntity> call = new ApiRequest<>(null, success, error);
        ApiClient.post(owner, "/user/phone/bindcheck", ApiClient.params("phone", phone),
                ValidatePasswordResultEntity.class, call);
        return call;
    }

    public static ApiRequest<Object> sendCode(Object owner, String phone, int type, String ticket,
            HttpCallbacks.ApiSuccessCallback<Object> success, HttpCallbacks.ApiErrorCallback error) {
        ApiRequest<Object> call = new ApiRequest<>(null, success, error);
        // The captcha ticket goes out as verify_token; the type is sent as given.
        ApiClient.post(owner, "/user/sms/send",
                ApiClient.params("phone", phone, "type", type, "verify_token", ticket), null, call);
        return call;
    }

    public static ApiRequest<Object> bindPhone(Object owner, String userId, String phone, String code,
            HttpCallbacks.ApiSuccessCallback<Object> success, HttpCallbacks.ApiErrorCallback error) {
        ApiRequest<Object> call = new ApiRequest<>(null, success, error);
        ApiClient.post(owner, "/user/phone/bind",
                ApiClient.params("user_id", userId, "phone", phone, "code", code), null, call);
        return call;
    }

    public static ApiRequest<ValidatePasswordResultEntity> resetPassword(Object owner, String phone, String code,
            String password, Runnable success, HttpCallbacks.ApiErrorCallback error) {
        // The session is stored only when the reply carries user info, but success runs after any
        // successful reply; one without user info saves no session.
        ApiRequest<ValidatePasswordResultEntity> call = new ApiRequest<>(null, entity -> {
            if (entity != null && entity.getUserinfo() != null) {
                LoginSession.save(entity);
            }
            success.run();
        }, error);
        ApiClient.post(owner, "/user/password/reset",
                ApiClient.params("phone", phone, "code", code, "password", password),
                ValidatePasswordResultEntity.class, call);
        return call;
    }

    /** errcode of a refused code request that wants a captcha. */
    public static boolean needsCaptcha(ApiException e) {
        // Compares the error code with the login presenter's NEED_VERIFY constant, the same code
        // both login and these screens treat as a captcha request.
        return e.getErrorCode() == app.core.common.login.presenter.LoginPresenterImpl.NEED_VERIFY;
    }
}
