package shared.core.game.data;

import com.evmebex.android.replay.entity.RankGamesEntity;

import app.core.game.cache.GameCache;

/**
 * The games the app knows (the local game table), by game id.
 */
public final class GameDataManager {
    private static final GameDataManager INSTANCE = new GameDataManager();

    public static GameDataManager getInstance() {
        return INSTANCE;
    }

    /** The stored game with this id, or null. */
    public RankGamesEntity getGame(int gameId) {
        return GameCache.getInstance().getRankGame(gameId);
    }
}
