package core.app.chatroom.game.session;

import com.evmebex.chatroom.cmd.bean.ChatRoomPlayGameSyncBean;
import com.evmebex.chatroom.entity.ChatRoomGameRule;

import common.app.room.game.data.PlayGameDataCache;

/**
 * The running draw-and-guess game of the room: its room and game ids, the request key, the last
 * sync from the server (status, drawer) and the rule (config) of the game.
 */
public final class GameSession {
    private static final GameSession INSTANCE = new GameSession();

    /** The room, game, method (the request key), status, drawer, sync and rule are the game views' shared state. */
    private final PlayGameDataCache cache = PlayGameDataCache.getInstance();
    private Object listener;

    public static GameSession getInstance() {
        return INSTANCE;
    }

    public long getRoomId() {
        return cache.getRoomId();
    }

    public void setRoomId(long roomId) {
        cache.setRoomId(roomId);
    }

    /** The room of the running round (from the last sync; the session's room before any sync). */
    public long getGameRoomId() {
        return getSyncBean() != null && getSyncBean().getRoomId() != 0 ? getSyncBean().getRoomId() : getRoomId();
    }

    public int getGameId() {
        return cache.getGameId();
    }

    public void setGameId(int gameId) {
        cache.setGameId(gameId);
    }

    public String getBizKey() {
        return cache.getGameMethod() == null ? "" : cache.getGameMethod();
    }

    public void setBizKey(String bizKey) {
        cache.setGameMethod(bizKey);
    }

    public Object getListener() {
        return listener;
    }

    public void setListener(Object listener) {
        this.listener = listener;
    }

    public int getStatus() {
        return cache.getGameStatus();
    }

    public void setStatus(int status) {
        cache.setGameStatus(status);
    }

    public ChatRoomPlayGameSyncBean getSyncBean() {
        return cache.getPlayGameSyncBean();
    }

    public void setSyncBean(ChatRoomPlayGameSyncBean syncBean) {
        cache.setPlayGameSyncBean(syncBean);
    }

    /** The user who draws this round. */
    public String getDrawerId() {
        return cache.getDescriberId() == null ? "" : cache.getDescriberId();
    }

    public void setDescriber(String describer) {
        cache.setDescriberId(describer == null ? "" : describer);
    }

    public ChatRoomGameRule getGameConfig() {
        return cache.getChatRoomGameRule();
    }

    public void setGameConfig(ChatRoomGameRule gameConfig) {
        cache.setChatRoomGameRule(gameConfig);
    }

    public void clear() {
        setRoomId(0);
        setGameId(0);
        setBizKey("");
        listener = null;
        setStatus(0);
        setSyncBean(null);
        setDescriber("");
        setGameConfig(null);
    }
}
