/*
 * Posts a follow request for a user and reports the outcome through the optional callback: true on
 * success, or false after any server error message has been shown as a toast.
 */
package app.core.service;

import com.evmebex.android.lib.app.SubscribedItemOnClick;
import com.evmebex.android.lib.utils.StringUtils;
import com.evmebex.android.lib.utils.ToastUtil;

import app.core.base.net.ApiClient;
import app.core.base.net.ApiRequest;

/**
 * Follows users through the server (/chatroom/user/follow).
 */
public class SubscribeManagerImpl implements SubscribeManager {

    @Override
    public void follow(String userId, String source, SubscribedItemOnClick callback) {
        // The response body is never read; the success handler only passes true on.
        ApiClient.post(null, "/chatroom/user/follow", ApiClient.params("user_id", userId, "source", source), null,
                new ApiRequest<Object>(null, ignored -> {
                    if (callback != null) {
                        callback.focusonOnClick(true);
                    }
                }, error -> {
                    // An empty or missing error message shows no toast, but the callback still
                    // hears false.
                    if (!StringUtils.isEmptyOrNullStr(error.getErrorMsg())) {
                        ToastUtil.s(error.getErrorMsg());
                    }
                    if (callback != null) {
                        callback.focusonOnClick(false);
                    }
                }));
    }
}
