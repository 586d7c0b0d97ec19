package app.core.feature.login.contract;

import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.evmebex.android.core.parse.entity.base.LoginUserInfoBean;
import com.evmebex.android.lib.mvp.basemvps.MvpPresenter;

/**
 * Completing a new account's profile (avatar, nickname, sex), optionally from a third-party
 * profile.
 */
public interface PerfectProfilePresenter extends MvpPresenter<PerfectProfileView> {
    void submitProfile(LoginUserInfoBean userInfo);

    /** type 1: WeChat; its profile comes back through the event bus (a LoginUserInfoBean). */
    void startThirdPartyLogin(Fragment fragment, int type);

    void loadThirdPartyInfo(LoginUserInfoBean info, int loginType);

    void handleActivityResult(int requestCode, int resultCode, Intent data);
}
