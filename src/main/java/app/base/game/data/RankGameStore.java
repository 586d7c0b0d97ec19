package app.base.game.data;

import com.evmebex.android.replay.entity.RankGamesEntity;

import app.core.game.cache.GameCache;

/**
 * The games the app has stored (the local game table), by game id.
 */
public final class RankGameStore {
    private static final RankGameStore INSTANCE = new RankGameStore();

    public static RankGameStore getInstance() {
        return INSTANCE;
    }

    /** The stored game with this id, or null. */
    public RankGamesEntity getGame(long gameId) {
        return GameCache.getInstance().getRankGame((int) gameId);
    }
}
