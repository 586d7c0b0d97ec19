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
}
