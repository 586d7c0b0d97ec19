package app.core.game.cache;

import com.evmebex.android.replay.entity.RankGamesEntity;
import com.green.dao.RankGamesEntityDao;

import java.util.List;

/**
 * The games kept in the local database (rank_games_entity), looked up by game id.
 */
public final class GameCache {
    private static final GameCache INSTANCE = new GameCache();

    public static GameCache getInstance() {
        return INSTANCE;
    }

    /** The stored game with this id, or null. */
    public RankGamesEntity getRankGame(int gameId) {
        List<RankGamesEntity> list = core.util.db.TrackEvent.getInstance().getDaoSession().getRankGamesEntityDao()
                .queryBuilder().where(RankGamesEntityDao.Properties.Game_id.eq(gameId)).limit(1).list();
        return list == null || list.isEmpty() ? null : list.get(0);
    }
}
