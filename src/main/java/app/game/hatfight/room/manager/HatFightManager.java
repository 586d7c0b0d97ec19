package app.game.hatfight.room.manager;

import com.evmebex.android.lib.framework.Callback;
import com.valrodex.android.game.hatfight.HatFightBean;

import app.core.base.net.ApiClient;
import app.core.base.net.ApiRequest;

/**
 * The room's hat fight (a room mode where seats fight for hats): its current state (1 running,
 * 3 ended) and the last update from the server.
 */
public final class HatFightManager {
    private static final HatFightManager INSTANCE = new HatFightManager();

    private HatFightBean fight;
    private int status;

    public static HatFightManager getInstance() {
        return INSTANCE;
    }

    /** Loads the room's hat fight (/chatroom/hatfight); the callback gets it (null: none). */
    public void loadHatFight(long roomId, Callback<HatFightBean> callback) {
        ApiClient.get(null, "/chatroom/hatfight", ApiClient.params("room_id", roomId), HatFightBean.class,
                new ApiRequest<HatFightBean>(null, bean -> {
                    if (bean != null) {
                        update(bean);
                    }
                    if (callback != null) {
                        callback.call(bean);
                    }
                }, error -> {
                    if (callback != null) {
                        callback.call(null);
                    }
                }));
    }

    public HatFightBean getFight() {
        return fight;
    }

    public void update(HatFightBean bean) {
        this.fight = bean;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public boolean isRunning() {
        return status == 1;
    }

    public void clear() {
        fight = null;
        status = 0;
    }

    public void release() {
        clear();
    }
}
