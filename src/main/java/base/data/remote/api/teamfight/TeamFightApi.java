package base.data.remote.api.teamfight;

import com.evmebex.android.teamfight.TeamFightBean;

import app.core.base.net.ApiClient;
import app.core.base.net.ApiRequest;

/**
 * Server calls of the room team fight (two halves of the seats compete for a time).
 */
public final class TeamFightApi {

    private static final TeamFightApi INSTANCE = new TeamFightApi();

    private TeamFightApi() {
    }

    public static TeamFightApi getInstance() {
        return INSTANCE;
    }

    /** The room owner starts a team fight of {@code seconds} in room {@code roomId}. */
    public void startTeamFight(Object owner, long roomId, int seconds, ApiRequest<TeamFightBean> request) {
        ApiClient.post(owner, "/room/teamfight/start", ApiClient.params("room_id", roomId, "time", seconds),
                TeamFightBean.class, request);
    }
}
