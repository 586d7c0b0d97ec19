package app.base.scene.params;

import com.google.gson.JsonObject;

/** The parameters of a scene opened from the room (as JSON), e.g. the noble-join page's. */
public final class SpeakerManager {

    private SpeakerManager() {
    }

    public static String buildSceneParams(String userId, String roomId, String level, String source) {
        JsonObject o = new JsonObject();
        o.addProperty("userId", userId == null ? "" : userId);
        o.addProperty("roomId", roomId == null ? "" : roomId);
        o.addProperty("level", level == null ? "" : level);
        o.addProperty("source", source == null ? "" : source);
        return o.toString();
    }
}
