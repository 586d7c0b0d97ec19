package app.game.teamfight.api.data;

import com.evmebex.android.teamfight.TeamFightBean;

import app.core.base.net.ApiClient;
import app.core.base.net.ApiRequest;

/**
 * The team-fight room's server calls (under the name the room page imports): start the fight that
 * was set up, read its state, and close (cancel) or finish it early. Each answers with the fight.
 */
public final class ImageLoader2 {
    private static final ImageLoader2 INSTANCE = new ImageLoader2();

    private ImageLoader2() {
    }

    public static ImageLoader2 getInstance() {
        return INSTANCE;
    }

    public void startTeamFight(Object owner, long roomId, ApiRequest<TeamFightBean> request) {
        ApiClient.post(owner, "/room/teamfight/start", ApiClient.params("room_id", roomId), TeamFightBean.class, request);
    }

    public void getTeamFightInfo(Object owner, long roomId, ApiRequest<TeamFightBean> request) {
        ApiClient.get(owner, "/room/teamfight/info", ApiClient.params("room_id", roomId), TeamFightBean.class, request);
    }

    public void closeTeamFight(Object owner, long roomId, ApiRequest<TeamFightBean> request) {
        ApiClient.post(owner, "/room/teamfight/close", ApiClient.params("room_id", roomId), TeamFightBean.class, request);
    }

    public void finishTeamFight(Object owner, long roomId, ApiRequest<TeamFightBean> request) {
        ApiClient.post(owner, "/room/teamfight/finish", ApiClient.params("room_id", roomId), TeamFightBean.class, request);
    }
}
