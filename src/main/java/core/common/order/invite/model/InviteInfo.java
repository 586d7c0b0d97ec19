package core.common.order.invite.model;

import com.evmebex.android.replay.bean.gameaccount.GameAccount;
import com.evmebex.android.replay.entity.DirectionalGamesEntity;
import com.evmebex.android.replay.entity.IdNameBean;

/**
 * What an order invites the companion to: the service (game and service name), the platform or
 * region, the time it starts (seconds, 0 now) and the buyer's game account.
 */
public class InviteInfo {
    private DirectionalGamesEntity service;
    private IdNameBean platform;
    private long inviteTime;
    private GameAccount gameAccount;

    public DirectionalGamesEntity getService() {
        return service;
    }

    public void setService(DirectionalGamesEntity service) {
        this.service = service;
    }

    public IdNameBean getPlatform() {
        return platform;
    }

    public void setPlatform(IdNameBean platform) {
        this.platform = platform;
    }

    public long getInviteTime() {
        return inviteTime;
    }

    public void setInviteTime(long inviteTime) {
        this.inviteTime = inviteTime;
    }

    public GameAccount getGameAccount() {
        return gameAccount;
    }

    public void setGameAccount(GameAccount gameAccount) {
        this.gameAccount = gameAccount;
    }
}
