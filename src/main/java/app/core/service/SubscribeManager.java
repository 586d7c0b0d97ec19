package app.core.service;

import com.evmebex.android.lib.app.SubscribedItemOnClick;

/**
 * Following users (the service the app registers; see SubscribeManagerImpl).
 */
public interface SubscribeManager {

    /**
     * Follows the user; the callback's focusonOnClick(true) tells it worked.
     *
     * @param source where the follow came from (for the server's statistics)
     */
    void follow(String userId, String source, SubscribedItemOnClick callback);
}
