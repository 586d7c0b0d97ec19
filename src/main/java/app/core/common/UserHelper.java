package app.core.common;

import com.evmebex.android.lib.framework.Callback;
import com.evmebex.greendao.model.UserInfoBean;

import app.core.user.UserSession;

/**
 * The signed-in user's profile, handed to a callback (null when no one is signed in).
 */
public final class UserHelper {

    private UserHelper() {
    }

    public static void getCurrentUser(Callback<UserInfoBean> callback) {
        if (callback != null) {
            callback.call(UserSession.getUserInfo());
        }
    }
}
