package app.common.pay.callback;

import com.evmebex.android.replay.entity.DirectionalGamesEntity;
import com.evmebex.android.replay.entity.IdNameBean;
import com.evmebex.android.replay.entity.RegionBean;

import java.util.HashMap;
import java.util.List;

/** The pay screen as the order-info page sees it. */
public interface PayPageHost {
    /** The query of the companion's services (god_id, game_id). */
    HashMap<String, Object> getDirectionalQuery();

    /** The game the screen was opened for (0: none). */
    int getActivityGameId();

    void setDirectionalGames(List<DirectionalGamesEntity> games);

    void setSelectedService(DirectionalGamesEntity game, IdNameBean region);

    void showGamePicker(List<DirectionalGamesEntity> games);

    void showRegionPicker(List<RegionBean> regions);
}
