package core.app.chatroom.game.state;

import common.app.room.game.data.PlayGameDataCache;

/**
 * The "draw and guess" game's status and describer, as the game view updates them from the
 * server's snapshots; kept in the shared PlayGameDataCache.
 */
public final class PlayGameStateManager {
    private static final PlayGameStateManager INSTANCE = new PlayGameStateManager();

    public static PlayGameStateManager getInstance() {
        return INSTANCE;
    }

    public String getDescriberId() {
        return PlayGameDataCache.getInstance().getDescriberId();
    }

    public void setDescriberId(String describerId) {
        PlayGameDataCache.getInstance().setDescriberId(describerId);
    }

    public int getGameStatus() {
        return PlayGameDataCache.getInstance().getGameStatus();
    }

    public void setGameStatus(int gameStatus) {
        PlayGameDataCache.getInstance().setGameStatus(gameStatus);
    }
}
