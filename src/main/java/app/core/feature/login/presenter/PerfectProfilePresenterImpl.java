/*
 * Submits a new account's profile in one or two requests. A local avatar file is uploaded first
 * and its returned url passed to complete, which posts the profile and stores the answer in
 * UserSession. Both stages report failures through fail. WeChat login only sends the authorization
 * request; the profile comes back elsewhere and is shown through loadThirdPartyInfo.
 */
package app.core.feature.login.presenter;

import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.evmebex.android.core.parse.entity.base.LoginUserInfoBean;
import com.evmebex.android.lib.app.AppMaster;
import com.evmebex.android.lib.mvp.MvpBasePresenter;
import com.evmebex.android.lib.retrofit.ApiException;
import com.evmebex.greendao.model.UserInfoBean;
import com.google.gson.reflect.TypeToken;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.File;
import java.util.Map;

import app.core.base.net.ApiClient;
import app.core.base.net.ApiRequest;
import app.core.feature.login.contract.PerfectProfilePresenter;
import app.core.feature.login.contract.PerfectProfileView;
import app.core.user.UserSession;

/**
 * Sends the new account's profile: a picked picture is uploaded first (/file/upload), then
 * /user/profile/complete stores nickname, sex and avatar; the answer becomes the session's
 * profile. WeChat's profile is asked for through the WeChat app (SendAuth) and arrives back as an
 * event.
 */
public class PerfectProfilePresenterImpl extends MvpBasePresenter<PerfectProfileView> implements PerfectProfilePresenter {
    /**
     * Holds whichever request was started last, the upload or the profile post, so
     * cancelRequestOnDestroy cancels the stage now running.
     */
    private ApiRequest<?> call;

    private PerfectProfileView view() {
        PerfectProfileView view = getMvpView();
        // A view that is attached but no longer alive is treated as absent, so callbacks skip it.
        return view != null && view.isAlived() ? view : null;
    }

    private void fail(ApiException e) {
        PerfectProfileView view = view();
        if (view != null) {
            view.hideLoading();
            view.showError(e.getErrorMsg());
        }
    }

    @Override
    public void submitProfile(LoginUserInfoBean userInfo) {
        PerfectProfileView view = view();
        if (view != null) {
            view.showLoading();
        }
        String avatar = userInfo.getHeadimgurl();
        // Only a non-empty avatar that doesn't start with "http" is taken as a local path.
        File picked = avatar == null || avatar.isEmpty() || avatar.startsWith("http") ? null : new File(avatar);
        if (picked != null && picked.isFile()) {
            ApiRequest<Map<String, Object>> upload = new ApiRequest<>(null, result -> {
                Object url = result == null ? null : result.get("url");
                // An answer without "url" posts an empty avatar rather than failing.
                complete(userInfo, url == null ? "" : String.valueOf(url));
            }, this::fail);
            call = upload;
            ApiClient.upload(getLifecycleProvider(), "/file/upload", null, "file", picked,
                    new TypeToken<Map<String, Object>>() {
                    }.getType(), upload);
        } else {
            complete(userInfo, picked == null && avatar != null ? avatar : "");
        }
    }

    private void complete(LoginUserInfoBean userInfo, String avatarUrl) {
        ApiRequest<UserInfoBean> request = new ApiRequest<>(null, bean -> {
            if (bean != null) {
                // When the answer is null the session keeps its old profile, but the view is still
                // told, with null.
                UserSession.updateUserInfo(bean);
            }
            PerfectProfileView view = view();
            if (view != null) {
                view.hideLoading();
                view.onProfileSubmitted(bean);
            }
        }, this::fail);
        call = request;
        // The nickname is trimmed before sending.
        ApiClient.post(getLifecycleProvider(), "/user/profile/complete",
                ApiClient.params("nickname", userInfo.getNickname().trim(), "sex", userInfo.getSex(), "avatar", avatarUrl),
                UserInfoBean.class, request);
    }

    @Override
    public void startThirdPartyLogin(Fragment fragment, int type) {
        // Only type 1 (WeChat) with a fragment that has a context starts anything; other calls
        // return silently.
        if (type != 1 || fragment == null || fragment.getContext() == null) {
            return;
        }
        String appId = AppMaster.getInstance().getWeChatAppID();
        IWXAPI api = WXAPIFactory.createWXAPI(fragment.getContext(), appId, false);
        api.registerApp(appId);
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "perfect_profile";
        // If WeChat can't be asked, no answer will come, so the loader is hidden here.
        if (!api.sendReq(req)) {
            PerfectProfileView view = view();
            if (view != null) {
                view.hideLoading();
            }
        }
    }

    @Override
    public void loadThirdPartyInfo(LoginUserInfoBean info, int loginType) {
        PerfectProfileView view = view();
        // A null info is dropped; loginType is passed on as its decimal text.
        if (view != null && info != null) {
            view.onThirdPartyInfo(info, String.valueOf(loginType));
        }
    }

    @Override
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        // 11101 / 10102 are QQ's login results; this screen offers WeChat only, whose result
        // comes through the event bus, so there is nothing to read here.
    }

    @Override
    public void cancelRequestOnDestroy() {
        if (call != null) {
            call.cancel();
        }
    }
}
