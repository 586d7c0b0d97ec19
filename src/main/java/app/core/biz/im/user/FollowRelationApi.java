/*
 * Fetches the follow relation between the signed-in user and one user id, and reports the answer
 * through a SimpleCallback.
 */
package app.core.biz.im.user;

import com.evmebex.android.friends.bean.FollowRelation;

import app.core.base.net.ApiClient;
import app.core.base.net.ApiRequest;
import app.core.biz.order.callback.HttpResultCallbacks;

/**
 * The follow relation between the signed-in user and another (1 I follow them, 2 they follow me,
 * 4 both, 0 none).
 */
public final class FollowRelationApi {
    private static final FollowRelationApi INSTANCE = new FollowRelationApi();

    public static FollowRelationApi getInstance() {
        return INSTANCE;
    }

    /**
     * Adapts the request's two listeners to the SimpleCallback. Success passes the parsed
     * FollowRelation to onNext. Failure passes the server's error code and message to onError.
     * Both paths then end with onComplete, so a caller can put shared cleanup there once.
     */
    public void loadRelation(Object owner, String userId, final HttpResultCallbacks.SimpleCallback<FollowRelation> callback) {
        ApiClient.get(owner, "user/follow/relation", ApiClient.params("user_id", userId), FollowRelation.class,
                new ApiRequest<FollowRelation>(null, value -> {
                    callback.onNext(value);
                    callback.onComplete();
                }, error -> {
                    callback.onError(error.getErrorCode(), error.getErrorMsg());
                    callback.onComplete();
                }));
    }
}
