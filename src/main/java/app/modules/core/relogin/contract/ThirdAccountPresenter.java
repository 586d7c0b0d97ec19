package app.modules.core.relogin.contract;

import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.evmebex.android.core.parse.entity.base.LoginUserInfoBean;
import com.evmebex.android.lib.mvp.basemvps.MvpPresenter;

/**
 * Finding an account through a third-party login (1 WeChat, 2 Weibo, 3 QQ).
 */
public interface ThirdAccountPresenter extends MvpPresenter<ThirdAccountView> {
    void thirdLogin(Fragment fragment, int type);

    void validateThirdAccount(LoginUserInfoBean userInfo, int type);

    void handleActivityResult(int requestCode, int resultCode, Intent data);

    void handleLoginResult(int requestCode, int resultCode, Intent data);
}
