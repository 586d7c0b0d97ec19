package app.common.base.order.bean;

import com.evmebex.android.replay.entity.DirectionalGamesEntity;
import com.evmebex.android.replay.entity.IdNameBean;

import core.common.order.invite.model.InviteInfo;

/**
 * The order the pay screen is paying, as the companion's invitation shows it: the chosen service
 * (game entity), the chosen option (num: region/platform) and the game account.
 */
public class PayParams extends InviteInfo {
    private long num;

    public void setGameEntity(DirectionalGamesEntity gameEntity) {
        setService(gameEntity);
    }

    /** The number of units (hours/rounds) ordered. */
    public void setNum(long num) {
        this.num = num;
    }

    public void setNum(IdNameBean option) {
        setPlatform(option);
    }

    public long getNum() {
        return num;
    }
}
