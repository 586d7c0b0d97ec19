package app.core.feature.login.contract;

import com.evmebex.android.core.parse.entity.base.LoginUserInfoBean;
import com.evmebex.android.lib.mvp.basemvps.MvpView;
import com.evmebex.greendao.model.UserInfoBean;

/**
 * The new account's profile screen as its presenter sees it.
 */
public interface PerfectProfileView extends MvpView {
    /** The profile is stored on the server and in the session. */
    void onProfileSubmitted(UserInfoBean bean);

    /** A third-party profile (loginType "3" QQ, "4" WeChat) to fill the form with. */
    void onThirdPartyInfo(LoginUserInfoBean bean, String loginType);

    void hideLoading();
}
