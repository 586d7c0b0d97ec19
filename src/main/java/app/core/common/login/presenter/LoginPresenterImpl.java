/*
 * Sends the login screen's server calls with ApiClient.post and answers through the view. Each
 * call's ApiRequest passes through track into calls, so stop can cancel what is still in flight.
 * The code, password and one-key logins share login, which routes success to onLoggedIn and
 * failures to onError. The SMS send and the phone check have handlers of their own. Every view
 * callback is skipped unless the view is attached and alive.
 */
package app.core.common.login.presenter;

import com.evmebex.android.lib.mvp.MvpBasePresenter;
import com.evmebex.android.lib.retrofit.ApiException;
import com.evmebex.android.relogins.entity.ValidatePasswordResultEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.core.base.net.ApiClient;
import app.core.base.net.ApiRequest;
import app.core.common.login.contract.LoginPresenter;
import app.core.common.login.contract.LoginView;
import app.core.common.login.helper.LoginSession;

/**
 * Talks to the server for the login screen. A login that succeeds is stored as the app's session
 * (LoginSession.save) before the view hears of it.
 */
public class LoginPresenterImpl extends MvpBasePresenter<LoginView> implements LoginPresenter {
    /** errcode: the server wants a captcha before it sends another code. */
    public static final int NEED_VERIFY = 2009;
    /** errcode: the account may not log in (its message names the way out). */
    public static final int ACCOUNT_BLOCKED = 2010;

    /**
     * Requests started since the last stop; stop cancels each one and empties the list.
     */
    private final List<ApiRequest<?>> calls = new ArrayList<>();

    /**
     * Returns its argument, so a request can be recorded inline where it is built.
     */
    private <T> ApiRequest<T> track(ApiRequest<T> request) {
        calls.add(request);
        return request;
    }

    /**
     * Picks one view call by errcode: 2009 asks for a captcha with codeType, which is the SMS type
     * or 0 for the login calls; 2010 opens the account dialog; anything else shows the message.
     */
    private void onError(ApiException e, int codeType) {
        LoginView view = getMvpView();
        if (view == null || !view.isAlived()) {
            return;
        }
        if (e.getErrorCode() == NEED_VERIFY) {
            view.onNeedVerify(codeType);
        } else if (e.getErrorCode() == ACCOUNT_BLOCKED) {
            view.showAccountDialog(e.getErrorMsg());
        } else {
            view.showError(e.getErrorMsg());
        }
    }

    private void onLoggedIn(ValidatePasswordResultEntity entity) {
        LoginView view = getMvpView();
        // An answer with no entity or no profile becomes errcode -1 and falls to the plain error
        // message, because LoginSession.save reads fields of the profile.
        if (entity == null || entity.getUserinfo() == null) {
            onError(new ApiException(-1, "HTTP empty login answer", null), 0);
            return;
        }
        // Saved before the view check, so an answer that arrives after the view is gone still
        // leaves the session stored.
        LoginSession.save(entity);
        if (view != null && view.isAlived()) {
            view.onLoginSuccess(entity);
        }
    }

    /**
     * The error type is 0 here, so a captcha demand during a login reaches the view as
     * onNeedVerify(0).
     */
    private void login(String path, Map<String, Object> params) {
        ApiClient.post(getLifecycleProvider(), path, params, ValidatePasswordResultEntity.class,
                track(new ApiRequest<ValidatePasswordResultEntity>(null, this::onLoggedIn, e -> onError(e, 0))));
    }

    @Override
    public void sendVerifyCode(String phone, int type, String verifyToken) {
        // The reply body is not parsed (the class is null). The type is handed to onError, so
        // onNeedVerify gets back the same value the caller sent.
        ApiClient.post(getLifecycleProvider(), "/user/sms/send",
                ApiClient.params("phone", phone, "type", type, "verify_token", verifyToken), null,
                track(new ApiRequest<Object>(null, result -> {
                    LoginView view = getMvpView();
                    if (view != null && view.isAlived()) {
                        view.onSendCodeSuccess();
                    }
                }, e -> onError(e, type))));
    }

    @Override
    public void loginByCode(String code, String phone) {
        login("/user/login/code", ApiClient.params("phone", phone, "code", code));
    }

    @Override
    public void loginByPassword(String areaCode, String phone, String password) {
        login("/user/login/password", ApiClient.params("area_code", areaCode, "phone", phone, "password", password));
    }

    @Override
    public void oneKeyLogin(String token) {
        login("/user/login/onekey", ApiClient.params("token", token));
    }

    @Override
    public void checkPhone(String phone, String loginType) {
        ApiClient.post(getLifecycleProvider(), "/user/phone/check",
                ApiClient.params("phone", phone, "login_type", loginType), ValidatePasswordResultEntity.class,
                track(new ApiRequest<ValidatePasswordResultEntity>(null, entity -> {
                    LoginView view = getMvpView();
                    if (view != null && view.isAlived()) {
                        view.onCheckPhoneResult(entity);
                    }
                }, e -> {
                    // a number the server cannot check is checked again when the user goes on
                })));
    }

    @Override
    public void stop() {
        // Cancels in start order, then clears, so calling stop again does nothing.
        for (ApiRequest<?> call : calls) {
            call.cancel();
        }
        calls.clear();
    }

    @Override
    public void cancelRequestOnDestroy() {
        // Tearing the presenter down cancels calls the same way leaving the form does.
        stop();
    }
}
