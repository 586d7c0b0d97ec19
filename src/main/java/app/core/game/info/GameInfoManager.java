package app.core.game.info;

import com.evmebex.android.replay.entity.RankGamesEntity;

import app.core.game.cache.GameCache;

/**
 * A game's details (name, unit of its service) by game id, from the games the app has stored.
 */
public final class GameInfoManager {
    private static final GameInfoManager INSTANCE = new GameInfoManager();

    public static GameInfoManager getInstance() {
        return INSTANCE;
    }

    public RankGamesEntity getGameInfo(int gameId) {
        return GameCache.getInstance().getRankGame(gameId);
    }
}
