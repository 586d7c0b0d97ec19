/*
 * Sends the phone-check, verification-code, phone-binding and password-reset requests through
 * PhoneAccountCalls and passes each answer to the attached view. Every started request is kept in
 * calls so that cancelRequestOnDestroy can cancel them together when the screen goes away. Each
 * success and error handler first goes through view(), which drops the answer when the view is
 * gone and otherwise ends its loading state before the view hears the result.
 */
package app.core.client.login.presenter;

import com.evmebex.android.lib.mvp.MvpBasePresenter;
import com.evmebex.android.lib.retrofit.ApiException;

import java.util.ArrayList;
import java.util.List;

import app.core.base.net.ApiRequest;
import app.core.client.login.contract.UpdatePasswordPresenter;
import app.core.client.login.contract.UpdatePasswordView;

/**
 * The password / phone screen's server calls (see PhoneAccountCalls). Every answer ends the
 * view's loading state.
 */
public class UpdatePasswordPresenterImpl extends MvpBasePresenter<UpdatePasswordView> implements UpdatePasswordPresenter {
    /**
     * Requests started here, in start order; finished ones stay in the list until
     * cancelRequestOnDestroy empties it.
     */
    private final List<ApiRequest<?>> calls = new ArrayList<>();

    /**
     * Returns the view only while it is attached and alive, and ends its loading state as a side
     * effect, so a handler calls it once per answer and only when it is about to report a result.
     */
    private UpdatePasswordView view() {
        UpdatePasswordView view = getMvpView();
        if (view == null || !view.isAlived()) {
            return null;
        }
        view.dismissLoading();
        return view;
    }

    /**
     * Shared error path for the calls that need no special error handling: the server's message is
     * shown, or dropped when the view is gone.
     */
    private void fail(ApiException e) {
        UpdatePasswordView view = view();
        if (view != null) {
            view.showError(e.getErrorMsg());
        }
    }

    @Override
    public void validatePhone(String phone, String type) {
        calls.add(PhoneAccountCalls.checkPhone(getLifecycleProvider(), phone, entity -> {
            UpdatePasswordView view = view();
            if (view != null) {
                view.onPhoneValidated(entity);
            }
        }, this::fail));
    }

    @Override
    public void sendVerifyCode(String phone, int type, String ticket) {
        calls.add(PhoneAccountCalls.sendCode(getLifecycleProvider(), phone, type, ticket, r -> {
            UpdatePasswordView view = view();
            if (view != null) {
                view.onVerifyCodeSent();
            }
        }, e -> {
            // A failure that PhoneAccountCalls.needsCaptcha recognises asks the view for a captcha
            // with the same type, so the send can be tried again after it; any other failure is
            // shown as a message.
            UpdatePasswordView view = view();
            if (view != null && PhoneAccountCalls.needsCaptcha(e)) {
                view.onCaptchaRequired(type);
            } else if (view != null) {
                view.showError(e.getErrorMsg());
            }
        }));
    }

    @Override
    public void bindPhone(int form, String userId, String areaCode, String phone, String code, int bindType) {
        // form and bindType are not passed on; the number sent is areaCode and phone joined by
        // fullPhone.
        calls.add(PhoneAccountCalls.bindPhone(getLifecycleProvider(), userId,
                PhoneAccountCalls.fullPhone(areaCode, phone), code, r -> {
                    UpdatePasswordView view = view();
                    if (view != null) {
                        view.onPhoneBound();
                    }
                }, this::fail));
    }

    @Override
    public void resetPassword(String phone, String areaCode, String code, String password) {
        calls.add(PhoneAccountCalls.resetPassword(getLifecycleProvider(), PhoneAccountCalls.fullPhone(areaCode, phone),
                code, password, () -> {
                    UpdatePasswordView view = view();
                    if (view != null) {
                        view.onPasswordReset();
                    }
                }, this::fail));
    }

    @Override
    public void cancelRequestOnDestroy() {
        // Cancels every request still held, then empties the list so a later call has nothing left
        // to cancel.
        for (ApiRequest<?> call : calls) {
            call.cancel();
        }
        calls.clear();
    }
}
