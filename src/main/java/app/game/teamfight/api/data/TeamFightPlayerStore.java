package app.game.teamfight.api.data;

import com.evmebex.android.teamfight.TeamFightBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The players of the room's running team fight, for the seats to show their team and state.
 */
public final class TeamFightPlayerStore {
    private static final TeamFightPlayerStore INSTANCE = new TeamFightPlayerStore();

    private final List<TeamFightBean.Player> players = new ArrayList<>();

    public static TeamFightPlayerStore getInstance() {
        return INSTANCE;
    }

    public synchronized void setPlayers(List<TeamFightBean.Player> players) {
        this.players.clear();
        if (players != null) {
            this.players.addAll(players);
        }
    }

    public synchronized List<TeamFightBean.Player> getPlayers() {
        return new ArrayList<>(players);
    }
}
