package app.core.social.module.api;

import app.core.base.net.ApiClient;
import app.core.base.net.ApiRequest;

/**
 * The social calls of the friends screens: the user's black list on the server, friend invites.
 */
public final class TrackEvent {
    private static final TrackEvent INSTANCE = new TrackEvent();

    public static TrackEvent getInstance() {
        return INSTANCE;
    }

    /** The users userId blocked ([{user_id, username, gender, avatar, gouhao, update_time}]), untyped. */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public void fetchBlackList(String userId, String token, ApiRequest request) {
        ApiClient.post(null, "/friend/blacklist", ApiClient.params("user_id", userId, "token", token), Object.class, request);
    }

    /** Asks targetId to become userId's friend, with a short message; the answer has no data. */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public void inviteFriend(String userId, String token, String targetId, String msg, ApiRequest request) {
        ApiClient.post(null, "/friend/invite", ApiClient.params("user_id", userId, "token", token, "target_id", targetId,
                "msg", msg), Object.class, request);
    }
}
