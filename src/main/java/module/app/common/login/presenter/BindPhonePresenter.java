/*
 * Runs the bind-phone and set-password screen's server calls through PhoneAccountCalls and routes
 * each answer back to the view. Every callback goes through view(), which drops the answer when
 * the view is gone or no longer alive, and otherwise ends its loading state first. Each call's
 * handle is kept in calls so that cancelRequestOnDestroy can cancel whatever is still running.
 */
package module.app.common.login.presenter;

import com.evmebex.android.lib.mvp.MvpBasePresenter;
import com.evmebex.android.lib.retrofit.ApiException;

import java.util.ArrayList;
import java.util.List;

import app.core.base.net.ApiRequest;
import app.core.client.login.presenter.PhoneAccountCalls;
import module.app.common.login.contract.IBindPhonePresenter;
import module.app.common.login.contract.IBindPhoneView;

/**
 * The bind-phone / set-password screen's server calls (see PhoneAccountCalls). Every answer ends
 * the view's loading state.
 */
public class BindPhonePresenter extends MvpBasePresenter<IBindPhoneView> implements IBindPhonePresenter {
    /**
     * Handles of every request started here, in start order; only cancelRequestOnDestroy empties
     * it.
     */
    private final List<ApiRequest<?>> calls = new ArrayList<>();

    /**
     * Returns null when there is nothing to update, so callers must check. Dismissing the loading
     * here is what makes every success and failure path end it.
     */
    private IBindPhoneView view() {
        IBindPhoneView view = getMvpView();
        if (view == null || !view.isAlived()) {
            return null;
        }
        view.dismissLoading();
        return view;
    }

    private void fail(ApiException e) {
        IBindPhoneView view = view();
        if (view != null) {
            view.onRequestFailed();
            view.showError(e.getErrorMsg());
        }
    }

    @Override
    public void bindPhone(int form, String userId, String areaCode, String phone, String code, int bindType) {
        // The number sent is built by fullPhone from the area code and the number.
        calls.add(PhoneAccountCalls.bindPhone(getLifecycleProvider(), userId,
                PhoneAccountCalls.fullPhone(areaCode, phone), code, r -> {
                    IBindPhoneView view = view();
                    if (view != null) {
                        view.onBindPhoneSuccess();
                    }
                }, this::fail));
    }

    @Override
    public void sendVerifyCode(String phone, int type, String ticket) {
        calls.add(PhoneAccountCalls.sendCode(getLifecycleProvider(), phone, type, ticket, r -> {
            IBindPhoneView view = view();
            if (view != null) {
                view.onSendCodeSuccess();
            }
        }, e -> {
            // A captcha demand is reported with its error code and no error text; any other
            // failure is handled the same way as in fail().
            IBindPhoneView view = view();
            if (view != null && PhoneAccountCalls.needsCaptcha(e)) {
                view.onNeedVerify(e.getErrorCode());
            } else if (view != null) {
                view.onRequestFailed();
                view.showError(e.getErrorMsg());
            }
        }));
    }

    @Override
    public void setPassword(String phone, String areaCode, String code, String password) {
        calls.add(PhoneAccountCalls.resetPassword(getLifecycleProvider(), PhoneAccountCalls.fullPhone(areaCode, phone),
                code, password, () -> {
                    IBindPhoneView view = view();
                    if (view != null) {
                        view.onSetPasswordSuccess();
                    }
                }, this::fail));
    }

    @Override
    public void validatePhone(String phone, String type) {
        calls.add(PhoneAccountCalls.checkPhone(getLifecycleProvider(), phone, entity -> {
            IBindPhoneView view = view();
            if (view != null) {
                view.onValidateResult(entity);
            }
        }, this::fail));
    }

    @Override
    public void cancelRequestOnDestroy() {
        for (ApiRequest<?> call : calls) {
            call.cancel();
        }
        // Cleared after cancelling so that the cancelled handles are not kept.
        calls.clear();
    }
}
