package app.voice.teamfight.data.cache;

import com.evmebex.android.teamfight.TeamFightBean;

import java.util.HashMap;
import java.util.Map;

import app.game.teamfight.api.data.TeamFightPlayerStore;

/**
 * The running team fight's players as the seats look them up: keyed by user id (from the room's
 * TeamFightPlayerStore).
 */
public final class TeamFightDataManager {
    private static final TeamFightDataManager INSTANCE = new TeamFightDataManager();

    public static TeamFightDataManager getInstance() {
        return INSTANCE;
    }

    public Map<String, TeamFightBean.Player> getPlayerMap() {
        Map<String, TeamFightBean.Player> map = new HashMap<>();
        for (TeamFightBean.Player p : TeamFightPlayerStore.getInstance().getPlayers()) {
            map.put(String.valueOf(p.getUser_id()), p);
        }
        return map;
    }
}
