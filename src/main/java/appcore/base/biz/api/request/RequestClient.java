package appcore.base.biz.api.request;

import com.evmebex.user.bean.V2UserInfoAndGameInfoListModle;

import app.core.base.net.ApiClient;
import app.core.base.net.ApiRequest;

/**
 * Calls made for screens that have no presenter of their own.
 */
public class RequestClient {
    private static final RequestClient INSTANCE = new RequestClient();

    public static RequestClient getInstance() {
        return INSTANCE;
    }

    /**
     * The card of user targetId ("/profile/info": {userinfo}), asked by the signed-in user
     * (userId, token: that user's; the call carries the login token).
     */
    public void getUserInfo(String userId, String token, String targetId,
                            ApiRequest<V2UserInfoAndGameInfoListModle> request) {
        ApiClient.post(null, "/profile/info", ApiClient.params("user_id", targetId), V2UserInfoAndGameInfoListModle.class,
                request);
    }
}
