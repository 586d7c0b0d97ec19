/*
 * Sends one profile field to /user/info/update. The type code picks which getter of info is copied
 * into the params. The start and finish callbacks bracket the request, and a returned profile
 * replaces the session's before the view hears of success. The pending request is kept so that it
 * can be cancelled when the presenter is destroyed.
 */
package app.shared.common.user.presenter;

import com.evmebex.android.lib.mvp.MvpBasePresenter;
import com.evmebex.greendao.model.UserInfoBean;

import java.util.Map;

import app.core.base.net.ApiClient;
import app.core.base.net.ApiRequest;
import app.core.user.UserSession;
import app.shared.common.user.contract.EditUserInfoPresenter;
import app.shared.common.user.contract.EditUserInfoView;

/**
 * /user/info/update: sends the field of info that type names; the stored profile becomes the
 * session's.
 */
public class EditUserInfoPresenterImpl extends MvpBasePresenter<EditUserInfoView> implements EditUserInfoPresenter {
    private ApiRequest<UserInfoBean> call;

    /**
     * Null when the view is detached or no longer alive, so every callback below skips it instead
     * of touching a dead screen.
     */
    private EditUserInfoView view() {
        EditUserInfoView view = getMvpView();
        return view != null && view.isAlived() ? view : null;
    }

    @Override
    public void updateUserInfo(String type, UserInfoBean info) {
        Map<String, Object> params = ApiClient.params("type", type);
        // Switching on a null String would throw, so null becomes "", which, like any unknown
        // code, sends only "type".
        switch (type == null ? "" : type) {
            case "1":
                params.put("username", info.getUsername());
                break;
            case "2":
                params.put("avatar", info.getAvatar());
                break;
            case "3":
                params.put("gender", info.getGender());
                break;
            case "4":
                params.put("signature", info.getSignature());
                break;
            case "5":
                params.put("position", info.getPosition());
                break;
            default:
                break;
        }
        EditUserInfoView start = view();
        if (start != null) {
            start.onRequestStart();
        }
        call = new ApiRequest<>(null, bean -> {
            // The session is updated even when the view is gone; a null bean still reports
            // success, passing null.
            if (bean != null) {
                UserSession.updateUserInfo(bean);
            }
            EditUserInfoView view = view();
            if (view != null) {
                // onRequestFinish comes before the result in both callbacks, so the view can end
                // its progress state first.
                view.onRequestFinish();
                view.onUpdateSuccess(bean, type);
            }
        }, e -> {
            EditUserInfoView view = view();
            if (view != null) {
                view.onRequestFinish();
                view.onUpdateFailed(e.getErrorCode());
            }
        });
        ApiClient.post(getLifecycleProvider(), "/user/info/update", params, UserInfoBean.class, call);
    }

    @Override
    public void cancelRequestOnDestroy() {
        if (call != null) {
            call.cancel();
        }
    }
}
