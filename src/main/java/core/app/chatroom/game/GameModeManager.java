package core.app.chatroom.game;

import java.util.Map;

/**
 * The game mode of the room the user is in: which mode (the games' own mode id), whether a round
 * is running, the room, and the parameters the game page was opened with. Reset when the room's
 * game ends.
 */
public final class GameModeManager {
    private static final GameModeManager INSTANCE = new GameModeManager();

    private String mode = "";
    private boolean gaming;
    private String roomId = "";
    private Map<String, Object> params;

    public static GameModeManager getInstance() {
        return INSTANCE;
    }

    public String getMode() {
        return mode;
    }

    public void setMode(String mode) {
        this.mode = mode == null ? "" : mode;
    }

    public boolean isGaming() {
        return gaming;
    }

    public void setGaming(boolean gaming) {
        this.gaming = gaming;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId == null ? "" : roomId;
    }

    public Map<String, Object> getParams() {
        return params;
    }

    public void setParams(Map<String, Object> params) {
        this.params = params;
    }

    public void reset() {
        mode = "";
        gaming = false;
        roomId = "";
        params = null;
    }

    // ---- parameters React Native game pages share with the room ----

    /** Adds params to (or replaces them in) the current parameters. */
    public synchronized void updateParams(Map<String, Object> values) {
        if (values == null) {
            return;
        }
        Map<String, Object> merged = params == null ? new java.util.HashMap<>() : new java.util.HashMap<>(params);
        merged.putAll(values);
        params = merged;
    }

    /** The game page's parameters become exactly these. */
    public synchronized void applyParams(Map<String, Object> values) {
        params = values == null ? null : new java.util.HashMap<>(values);
    }

    /** Removes the keys of values from the parameters (all of them when values is null or empty). */
    public synchronized void clearParams(Map<String, Object> values) {
        if (values == null || values.isEmpty() || params == null) {
            params = null;
            return;
        }
        Map<String, Object> left = new java.util.HashMap<>(params);
        left.keySet().removeAll(values.keySet());
        params = left;
    }

    /** A game page reports values: kept, and the room screens are told (broadcast "gameParamsChanged"). */
    public void reportParams(Map<String, Object> values) {
        updateParams(values);
        notifyParams(values);
    }

    /** Tells the room screens the values changed (broadcast "gameParamsChanged" with "params"). */
    public void notifyParams(Map<String, Object> values) {
        com.evmebex.android.lib.broadcast.BroadcastCenter.getInstance().action("gameParamsChanged")
                .put("params", values == null ? new java.util.HashMap<>() : new java.util.HashMap<>(values)).broadcast();
    }

    /** Answers callBack with the JSON of the values of the keys asked for (all when none is asked). */
    public void requestParams(Map<String, Object> keys, modules.app.bridge.TrackEvent callBack) {
        if (callBack == null) {
            return;
        }
        Map<String, Object> answer = new java.util.HashMap<>();
        synchronized (this) {
            if (params != null) {
                if (keys == null || keys.isEmpty()) {
                    answer.putAll(params);
                } else {
                    for (String key : keys.keySet()) {
                        if (params.containsKey(key)) {
                            answer.put(key, params.get(key));
                        }
                    }
                }
            }
        }
        callBack.onHandleCallBack(new com.google.gson.Gson().toJson(answer));
    }
}
