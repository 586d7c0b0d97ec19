package app.core.room.game.state;

import common.app.room.game.data.PlayGameDataCache;

/**
 * The status of the room's "draw and guess" game (1 waiting for players, 3 drawing), as kept in
 * PlayGameDataCache.
 */
public final class GameStatusManager {
    private static final GameStatusManager INSTANCE = new GameStatusManager();

    public static GameStatusManager getInstance() {
        return INSTANCE;
    }

    public int getGameStatus() {
        return PlayGameDataCache.getInstance().getGameStatus();
    }
}
