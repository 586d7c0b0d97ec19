package app.common.pay.ui;

import com.evmebex.android.replay.entity.DirectionalGamesEntity;
import com.evmebex.android.replay.entity.IdNameBean;
import com.evmebex.android.replay.entity.OrderActivityEntity;

/**
 * A page of the pay screen that takes what the user picked on a picker page (activity, service,
 * option) once the picker has closed.
 */
public interface TrackEvent {
    void setActivity(OrderActivityEntity activity);

    void setGameEntity(DirectionalGamesEntity gameEntity);

    void setNum(IdNameBean option);
}
