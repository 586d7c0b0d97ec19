/*
 * Sends the add-account screen's SMS, login and phone-check requests and passes each answer back
 * to the screen only while it is attached and alive. Every request is recorded in calls so that
 * cancelRequestOnDestroy can cancel them together. Failures go through onError, which turns
 * errcode 2009 into a captcha request, 2010 into the service dialog and any other code into a
 * plain error.
 */
package j.u.c.z.f;

import com.evmebex.android.lib.mvp.MvpBasePresenter;
import com.evmebex.android.lib.retrofit.ApiException;
import com.evmebex.android.relogins.entity.ValidatePasswordResultEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.core.base.net.ApiClient;
import app.core.base.net.ApiRequest;
import core.app.common.account.LoginEntityStore;
import j.u.c.z.c.AccountLoginPresenter;
import j.u.c.z.c.EmoticonsBinder;

/**
 * The login calls of the "add account" screen (the app's login endpoints). A login that succeeds
 * is kept among the saved accounts before the screen hears of it; the screen then makes it the
 * current one.
 */
public class AccountLoginPresenterImpl extends MvpBasePresenter<EmoticonsBinder> implements AccountLoginPresenter {
    /** errcode: the server wants a captcha before it sends another code. */
    public static final int NEED_VERIFY = 2009;
    /** errcode: the account may not log in (its message names the way out). */
    public static final int ACCOUNT_BLOCKED = 2010;

    private final List<ApiRequest<?>> calls = new ArrayList<>();

    /**
     * Returns null once the view is detached or no longer alive, so every callback checks the
     * result before it touches the screen.
     */
    private EmoticonsBinder view() {
        EmoticonsBinder view = getMvpView();
        return view != null && view.isAlived() ? view : null;
    }

    private <T> ApiRequest<T> track(ApiRequest<T> request) {
        calls.add(request);
        return request;
    }

    /**
     * codeType is the SMS type to ask a captcha for. Logins pass 0, so a 2009 during a login asks
     * for a captcha of type 0. Loading is dismissed before any of the three branches runs.
     */
    private void onError(ApiException e, int codeType) {
        EmoticonsBinder view = view();
        if (view == null) {
            return;
        }
        view.dismissLoading();
        if (e.getErrorCode() == NEED_VERIFY) {
            view.onAuthRequest(codeType);
        } else if (e.getErrorCode() == ACCOUNT_BLOCKED) {
            view.showServiceDialog(e.getErrorMsg());
        } else {
            view.showError(e.getErrorMsg());
        }
    }

    @Override
    public void requestCode(String phone, int type, String token) {
        // A null token is sent as an empty verify_token, the value used when no captcha ticket is
        // at hand.
        ApiClient.post(getLifecycleProvider(), "/user/sms/send",
                ApiClient.params("phone", phone, "type", type, "verify_token", token == null ? "" : token), null,
                track(new ApiRequest<Object>(null, result -> {
                    EmoticonsBinder view = view();
                    if (view != null) {
                        view.onCodeSent();
                    }
                }, e -> onError(e, type))));
    }

    private void login(String path, Map<String, Object> params) {
        EmoticonsBinder view = view();
        if (view != null) {
            view.showLoading();
        }
        ApiClient.post(getLifecycleProvider(), path, params, ValidatePasswordResultEntity.class,
                track(new ApiRequest<ValidatePasswordResultEntity>(null, entity -> {
                    // An answer without userinfo cannot be saved as an account, so it is reported
                    // as error -1, which falls through to showError.
                    if (entity == null || entity.getUserinfo() == null) {
                        onError(new ApiException(-1, "HTTP empty login answer", null), 0);
                        return;
                    }
                    // The account is stored before the view check, so a login that answers after
                    // the screen is gone is still kept among the saved accounts.
                    LoginEntityStore.save(entity);
                    EmoticonsBinder v = view();
                    if (v != null) {
                        v.onLoginSuccess(entity);
                    }
                }, e -> onError(e, 0))));
    }

    @Override
    public void codeLogin(String code, String phone) {
        login("/user/login/code", ApiClient.params("phone", phone, "code", code));
    }

    @Override
    public void passwordLogin(String countryCode, String phone, String password) {
        login("/user/login/password", ApiClient.params("area_code", countryCode, "phone", phone, "password", password));
    }

    @Override
    public void checkPhone(String phone, String checkType) {
        ApiClient.post(getLifecycleProvider(), "/user/phone/check",
                ApiClient.params("phone", phone, "login_type", checkType), ValidatePasswordResultEntity.class,
                track(new ApiRequest<ValidatePasswordResultEntity>(null, entity -> {
                    EmoticonsBinder view = view();
                    if (view == null) {
                        return;
                    }
                    // A checkType of "1" asks whether the phone has a password; any other value is
                    // handled as an account check.
                    if ("1".equals(checkType)) {
                        view.onPasswordCheckResult(entity);
                    } else {
                        view.onAccountCheckResult(entity);
                    }
                }, e -> {
                    // a number the server can not check is checked again when the user goes on
                })));
    }

    @Override
    public void cancelLoading() {
        // Only hides the loading state; requests already in flight keep running and may still
        // deliver their results.
        EmoticonsBinder view = view();
        if (view != null) {
            view.dismissLoading();
        }
    }

    @Override
    public void cancelRequestOnDestroy() {
        // Cancels every request made through this presenter, finished or not, and then empties the
        // list.
        for (ApiRequest<?> call : calls) {
            call.cancel();
        }
        calls.clear();
    }
}
