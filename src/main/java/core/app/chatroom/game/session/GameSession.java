package core.app.chatroom.game.session;

import com.evmebex.chatroom.cmd.bean.ChatRoomPlayGameSyncBean;
import com.evmebex.chatroom.entity.ChatRoomGameRule;

/**
 * The running draw-and-guess game of the room: its room and game ids, the request key, the last
 * sync from the server (status, drawer) and the rule (config) of the game.
 */
public final class GameSession {
    private static final GameSession INSTANCE = new GameSession();

    private long roomId;
    private int gameId;
    private String bizKey = "";
    private Object listener;
    private int status;
    private ChatRoomPlayGameSyncBean syncBean;
    private String describer = "";
    private ChatRoomGameRule gameConfig;

    public static GameSession getInstance() {
        return INSTANCE;
    }

    public long getRoomId() {
        return roomId;
    }

    public void setRoomId(long roomId) {
        this.roomId = roomId;
    }

    /** The room of the running round (from the last sync; the session's room before any sync). */
    public long getGameRoomId() {
        return syncBean != null && syncBean.getRoomId() != 0 ? syncBean.getRoomId() : roomId;
    }

    public int getGameId() {
        return gameId;
    }

    public void setGameId(int gameId) {
        this.gameId = gameId;
    }

    public String getBizKey() {
        return bizKey;
    }

    public void setBizKey(String bizKey) {
        this.bizKey = bizKey;
    }

    public Object getListener() {
        return listener;
    }

    public void setListener(Object listener) {
        this.listener = listener;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public ChatRoomPlayGameSyncBean getSyncBean() {
        return syncBean;
    }

    public void setSyncBean(ChatRoomPlayGameSyncBean syncBean) {
        this.syncBean = syncBean;
    }

    /** The user who draws this round. */
    public String getDrawerId() {
        return describer;
    }

    public void setDescriber(String describer) {
        this.describer = describer == null ? "" : describer;
    }

    public ChatRoomGameRule getGameConfig() {
        return gameConfig;
    }

    public void setGameConfig(ChatRoomGameRule gameConfig) {
        this.gameConfig = gameConfig;
    }

    public void clear() {
        roomId = 0;
        gameId = 0;
        bizKey = "";
        listener = null;
        status = 0;
        syncBean = null;
        describer = "";
        gameConfig = null;
    }
}
