/*
 * Drives the phone step of password recovery: sendCode asks the server to text a code, checkCode
 * checks it and validatePassword checks the number, each posting through ApiClient under the
 * presenter's lifecycle. Each request is also kept in calls, so cancel(), which
 * cancelRequestOnDestroy also runs, can stop all of them at once. Answers reach the view only
 * while it is attached and alive. A send refused with NEED_VERIFY becomes a captcha prompt instead
 * of an error.
 */
package app.user.core.login.presenter;

import com.evmebex.android.lib.mvp.MvpBasePresenter;
import com.evmebex.android.lib.retrofit.ApiException;
import com.evmebex.android.relogins.entity.ValidatePasswordResultEntity;

import java.util.ArrayList;
import java.util.List;

import app.core.base.net.ApiClient;
import app.core.base.net.ApiRequest;
import app.core.common.login.presenter.LoginPresenterImpl;
import app.user.core.login.contract.PhonePresenter;
import app.user.core.login.contract.PhoneView;

/**
 * /user/sms/send, /user/sms/check and /user/phone/check for the forgot-password phone step. The
 * view shows its loading state before a send or a check; every answer ends it.
 */
public class PhonePresenterImpl extends MvpBasePresenter<PhoneView> implements PhonePresenter {
    /**
     * Every request made since the last cancel(); finished requests stay here until cancel()
     * clears the list.
     */
    private final List<ApiRequest<?>> calls = new ArrayList<>();

    /**
     * Null when the view is detached or no longer alive, so answers that arrive after the screen
     * closed do nothing.
     */
    private PhoneView view() {
        PhoneView view = getMvpView();
        return view != null && view.isAlived() ? view : null;
    }

    /**
     * Shared failure path for all three calls: ends loading, then shows the server's message.
     */
    private void fail(ApiException e) {
        PhoneView view = view();
        if (view != null) {
            view.dismissLoading();
            view.showError(e.getErrorMsg());
        }
    }

    @Override
    public void sendCode(String phone, int type, String ticket) {
        ApiRequest<Object> call = new ApiRequest<>(null, r -> {
            PhoneView view = view();
            if (view != null) {
                view.dismissLoading();
                view.onCodeSent();
            }
        }, e -> {
            PhoneView view = view();
            // Only this code with a live view asks for a captcha, passing type back; any other
            // code, or a gone view, goes to fail, which checks the view again.
            if (view != null && e.getErrorCode() == LoginPresenterImpl.NEED_VERIFY) {
                view.dismissLoading();
                view.verifyCaptcha(type);
            } else {
                fail(e);
            }
        });
        calls.add(call);
        ApiClient.post(getLifecycleProvider(), "/user/sms/send",
                ApiClient.params("phone", phone, "type", type, "verify_token", ticket), null, call);
    }

    @Override
    public void checkCode(String phone, String code) {
        ApiRequest<Object> call = new ApiRequest<>(null, r -> {
            PhoneView view = view();
            if (view != null) {
                view.dismissLoading();
                view.goToResetPassword();
            }
        }, this::fail);
        calls.add(call);
        ApiClient.post(getLifecycleProvider(), "/user/sms/check", ApiClient.params("phone", phone, "code", code), null, call);
    }

    @Override
    public void validatePassword(String phone, String loginType) {
        ApiRequest<ValidatePasswordResultEntity> call = new ApiRequest<>(null, entity -> {
            PhoneView view = view();
            if (view != null) {
                // Unlike the other two calls, success here does not dismiss loading; the view only
                // gets the entity.
                view.onValidateResult(entity);
            }
        }, this::fail);
        calls.add(call);
        ApiClient.post(getLifecycleProvider(), "/user/phone/check",
                ApiClient.params("phone", phone, "login_type", loginType), ValidatePasswordResultEntity.class, call);
    }

    @Override
    public void cancel() {
        // Cancels each remembered request, then empties the list, so a second cancel() finds
        // nothing to stop.
        for (ApiRequest<?> call : calls) {
            call.cancel();
        }
        calls.clear();
    }

    @Override
    public void cancelRequestOnDestroy() {
        cancel();
    }
}
