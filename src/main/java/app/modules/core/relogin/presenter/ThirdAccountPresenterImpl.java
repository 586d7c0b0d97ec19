package app.modules.core.relogin.presenter;

import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.evmebex.android.core.parse.entity.base.LoginUserInfoBean;
import com.evmebex.android.lib.app.AppMaster;
import com.evmebex.android.lib.mvp.MvpBasePresenter;
import com.evmebex.android.relogins.entity.ValidatePasswordResultEntity;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import app.core.base.net.ApiClient;
import app.core.base.net.ApiRequest;
import app.modules.core.relogin.contract.ThirdAccountPresenter;
import app.modules.core.relogin.contract.ThirdAccountView;

/**
 * Finds the account a third-party login belongs to: the WeChat profile is asked for through the
 * WeChat app (its answer arrives as an event), then /user/third/check tells which account has it.
 * Weibo and QQ have no SDK in this app: their buttons report that.
 */
public class ThirdAccountPresenterImpl extends MvpBasePresenter<ThirdAccountView> implements ThirdAccountPresenter {
    private ApiRequest<?> call;

    private ThirdAccountView view() {
        ThirdAccountView view = getMvpView();
        return view != null && view.isAlived() ? view : null;
    }

    @Override
    public void thirdLogin(Fragment fragment, int type) {
        ThirdAccountView view = view();
        if (type != 1 || fragment == null || fragment.getContext() == null) {
            if (view != null) {
                view.dismissLoading();
                view.showError("暂不支持该登录方式");
            }
            return;
        }
        String appId = AppMaster.getInstance().getWeChatAppID();
        IWXAPI api = WXAPIFactory.createWXAPI(fragment.getContext(), appId, false);
        api.registerApp(appId);
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "find_account";
        if (!api.sendReq(req) && view != null) {
            view.dismissLoading();
            view.showError("请先安装微信");
        }
    }

    @Override
    public void validateThirdAccount(LoginUserInfoBean userInfo, int type) {
        ApiRequest<ValidatePasswordResultEntity> request = new ApiRequest<>(null, entity -> {
            ThirdAccountView view = view();
            if (view != null) {
                view.showValidateResult(entity);
            }
        }, e -> {
            ThirdAccountView view = view();
            if (view != null) {
                view.dismissLoading();
                view.showError(e.getErrorMsg());
            }
        });
        call = request;
        ApiClient.post(getLifecycleProvider(), "/user/third/check",
                ApiClient.params("type", type, "nickname", userInfo.getNickname(), "avatar", userInfo.getHeadimgurl()),
                ValidatePasswordResultEntity.class, request);
    }

    @Override
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        // results of QQ / Weibo logins, which this app has no SDK for
    }

    @Override
    public void handleLoginResult(int requestCode, int resultCode, Intent data) {
        handleActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void cancelRequestOnDestroy() {
        if (call != null) {
            call.cancel();
        }
    }
}
