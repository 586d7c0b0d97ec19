package app.core.biz.im.user;

import com.evmebex.android.im.model.NewUserDialogInfoBean;

import app.core.base.net.ApiClient;
import app.core.base.net.ApiRequest;

/**
 * Whether a user is new to the app, with what the chat shows about a new user (tag and type).
 */
public final class NewUserInfoRepository {
    private static final NewUserInfoRepository INSTANCE = new NewUserInfoRepository();

    public static NewUserInfoRepository getInstance() {
        return INSTANCE;
    }

    public void loadNewUserInfo(String userId, ApiRequest<NewUserDialogInfoBean> request) {
        ApiClient.get(null, "user/new_user_info", ApiClient.params("user_id", userId), NewUserDialogInfoBean.class, request);
    }
}
