/*
 * Presenter for the password screens. validatePassword posts phone, code and new password to the
 * reset endpoint; if the answer carries user info, it stores that through LoginSession before
 * telling the view. changePassword posts the new and old password and reports success alone. Both
 * send failures to showError and keep their request in call, so cancelRequestOnDestroy can cancel
 * it.
 */
package app.core.modules.login.presenter;

import com.evmebex.android.lib.mvp.MvpBasePresenter;
import com.evmebex.android.relogins.entity.ValidatePasswordResultEntity;

import app.core.base.net.ApiClient;
import app.core.base.net.ApiRequest;
import app.core.common.login.helper.LoginSession;
import app.core.modules.login.contract.IRePassWordPresenter;
import app.core.modules.login.contract.IRePassWordView;

/**
 * /user/password/reset (code + new password; the answer is a login, stored as the session) and
 * /user/password/change (the logged-in user's, with the old one when there is one).
 */
public class RePassWordPresenter extends MvpBasePresenter<IRePassWordView> implements IRePassWordPresenter {
    private ApiRequest<?> call;

    /**
     * Returns the view only while it is attached and alive, so answers that arrive after the page
     * is gone reach no one.
     */
    private IRePassWordView view() {
        IRePassWordView view = getMvpView();
        return view != null && view.isAlived() ? view : null;
    }

    @Override
    public void validatePassword(String phone, String verifyCode, String password, String extra) {
        ApiRequest<ValidatePasswordResultEntity> request = new ApiRequest<>(null, entity -> {
            // The session is saved before the view is told, so the view can rely on the stored
            // login. An answer without user info is still passed on, but nothing is saved.
            if (entity != null && entity.getUserinfo() != null) {
                LoginSession.save(entity);
            }
            IRePassWordView view = view();
            if (view != null) {
                view.onValidatePasswordResult(entity);
            }
        }, e -> {
            IRePassWordView view = view();
            if (view != null) {
                view.showError(e.getErrorMsg());
            }
        });
        call = request;
        ApiClient.post(getLifecycleProvider(), "/user/password/reset",
                ApiClient.params("phone", phone, "code", verifyCode, "password", password),
                ValidatePasswordResultEntity.class, request);
    }

    @Override
    public void changePassword(String phone, String password, String oldPassword) {
        // The answer's value is not read; any successful answer becomes onChangePasswordSuccess.
        ApiRequest<Object> request = new ApiRequest<>(null, r -> {
            IRePassWordView view = view();
            if (view != null) {
                view.onChangePasswordSuccess();
            }
        }, e -> {
            IRePassWordView view = view();
            if (view != null) {
                view.showError(e.getErrorMsg());
            }
        });
        call = request;
        ApiClient.post(getLifecycleProvider(), "/user/password/change",
                ApiClient.params("password", password, "old_password", oldPassword), null, request);
    }

    @Override
    public void cancelRequestOnDestroy() {
        // Only the most recent request can be cancelled, because each of the two methods
        // overwrites call.
        if (call != null) {
            call.cancel();
        }
    }
}
