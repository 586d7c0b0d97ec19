package app.core.biz.social.follow;

import com.evmebex.android.friends.bean.FocusonItem;
import com.evmebex.android.friends.bean.FocusonState;

import app.core.base.net.ApiClient;
import app.core.base.net.ApiRequest;

/**
 * Follows a user (from a chat, a profile, a room: source and type tell where), and reads follow lists.
 */
public final class FollowApi {
    private static final FollowApi INSTANCE = new FollowApi();

    public static FollowApi getInstance() {
        return INSTANCE;
    }

    /**
     * A page of a user's follow list (type "0" the people they follow, "1" their fans), pages from 1;
     * key filters by name when not empty.
     */
    public void getFollowList(String page, String pageSize, String type, String userId, String key,
                              ApiRequest<FocusonItem> request) {
        ApiClient.get(null, "user/follow/list", ApiClient.params("page", page, "page_size", pageSize, "type", type,
                "user_id", userId, "key", key), FocusonItem.class, request);
    }

    public void follow(String userId, String source, int type, ApiRequest<FocusonState> request) {
        ApiClient.post(null, "user/follow", ApiClient.params("user_id", userId, "source", source, "type", type),
                FocusonState.class, request);
    }
}
