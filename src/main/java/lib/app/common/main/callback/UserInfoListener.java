package lib.app.common.main.callback;

import com.evmebex.android.lib.retrofit.ApiException;
import com.evmebex.greendao.model.UserInfoBean;

/**
 * What a screen does with the user info fetched after login (MainDataManager.requestUserInfo).
 * The user is already saved when onUserInfo runs; the base methods do nothing more.
 */
public abstract class UserInfoListener {

    /** userId is the fetched user's id; info is null when the answer held no user. */
    public void onUserInfo(UserInfoBean info, String userId) {
    }

    public void onError(ApiException error) {
    }
}
