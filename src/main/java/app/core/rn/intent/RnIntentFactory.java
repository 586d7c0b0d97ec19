package app.core.rn.intent;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The parameters a React Native scene opened from a room gets (AppManager2's RN launcher): the
 * user, the room, the room's own parameters, an extra value and where it was opened from.
 */
public final class RnIntentFactory {
    private RnIntentFactory() {
    }

    /** The scene parameters as the JSON text the RN host passes to the page. */
    public static String create(String userId, String roomId, String roomParam, String extra, String source) {
        JSONObject params = new JSONObject();
        try {
            params.put("userId", userId == null ? "" : userId);
            params.put("roomId", roomId == null ? "" : roomId);
            params.put("roomParam", roomParam == null ? "" : roomParam);
            params.put("extra", extra == null ? "" : extra);
            params.put("source", source == null ? "" : source);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return params.toString();
    }
}
