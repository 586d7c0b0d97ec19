package app.core.biz.social.follow;

import com.evmebex.android.friends.bean.FocusonState;

import app.core.base.net.ApiClient;
import app.core.base.net.ApiRequest;

/**
 * Follows a user (from a chat, a profile, a room: source and type tell where).
 */
public final class FollowApi {
    private static final FollowApi INSTANCE = new FollowApi();

    public static FollowApi getInstance() {
        return INSTANCE;
    }

    public void follow(String userId, String source, int type, ApiRequest<FocusonState> request) {
        ApiClient.post(null, "user/follow", ApiClient.params("user_id", userId, "source", source, "type", type),
                FocusonState.class, request);
    }
}
