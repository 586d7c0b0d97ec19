package app.voice.room.game.navigator;

import app.core.base.net.ApiClient;
import app.core.base.net.ApiRequest;

/**
 * Starts (for a chosen length, in seconds) and ends a room's hat fight game
 * (/chatroom/hatfight/start, /chatroom/hatfight/stop). owner: the caller's lifecycle (may be null).
 */
public final class ProfileNavigator {
    public static final ProfileNavigator instance = new ProfileNavigator();

    private ProfileNavigator() {
    }

    public void startHatFight(Object owner, long roomId, long duration, ApiRequest<Object> request) {
        ApiClient.post(owner, "/chatroom/hatfight/start", ApiClient.params("room_id", roomId, "duration", duration),
                null, request);
    }

    public void stopHatFight(Object owner, long roomId, ApiRequest<Object> request) {
        ApiClient.post(owner, "/chatroom/hatfight/stop", ApiClient.params("room_id", roomId), null, request);
    }
}
