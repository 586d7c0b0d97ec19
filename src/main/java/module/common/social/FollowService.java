package module.common.social;

import com.evmebex.android.lib.app.SubscribedItemOnClick;

/**
 * Following a user, as the app registers it with AppManager2 (getFollowService()); the callback's
 * focusonOnClick(true) tells the follow worked.
 */
public interface FollowService {

    /** @param source where the follow came from (for the server's statistics) */
    void follow(String userId, String source, SubscribedItemOnClick callback);
}
