/*
 * Sends the user's area to the server and reports the outcome to a SetAreaView, showing loading
 * before the request and hiding it on either answer. A returned user goes into both the session
 * and the stored login entry before the view hears of it; the request is kept so
 * cancelRequestOnDestroy can cancel it.
 */
package modules.user.center.area.presenter;

import com.evmebex.android.lib.mvp.MvpBasePresenter;
import com.evmebex.greendao.model.UserInfoBean;

import app.core.base.net.ApiClient;
import app.core.base.net.ApiRequest;
import app.core.user.UserSession;
import core.app.common.account.LoginEntityStore;
import modules.user.center.area.contract.SetAreaPresenter;
import modules.user.center.area.contract.SetAreaView;

/**
 * Saves the user's area ("/profile/update", position); the saved user replaces the device's copy.
 */
public class TrackEvent extends MvpBasePresenter<SetAreaView> implements SetAreaPresenter {
    private ApiRequest<UserInfoBean> call;

    @Override
    public void updateUserInfo(String key, UserInfoBean user) {
        // Only key "5" is handled; another key or a null user returns without showing loading.
        if (!"5".equals(key) || user == null) {
            return;
        }
        SetAreaView view = getMvpView();
        if (view != null) {
            view.showLoading();
        }
        call = new ApiRequest<>(null, saved -> {
            if (saved != null) {
                UserSession.updateUserInfo(saved);
                LoginEntityStore.updateUserInfo(saved);
            }
            SetAreaView v = getMvpView();
            if (v != null && v.isAlived()) {
                v.hideLoading();
                // Also runs when the server returned no user, passing null.
                v.onSaveSuccess(saved, UserSession.getToken());
            }
        }, e -> {
            SetAreaView v = getMvpView();
            if (v != null && v.isAlived()) {
                v.hideLoading();
                v.showSaveError(e.getErrorCode());
            }
        });
        ApiClient.post(getLifecycleProvider(), "/profile/update", ApiClient.params("position", user.getPosition()),
                UserInfoBean.class, call);
    }

    @Override
    public void cancelRequestOnDestroy() {
        if (call != null) {
            call.cancel();
        }
    }
}
