package app.core.pay.callback;

import com.evmebex.android.replay.entity.DirectionalGamesEntity;
import com.evmebex.android.replay.entity.IdNameBean;
import com.evmebex.android.replay.entity.OrderActivityEntity;

/** A part of the team order page that follows the order's region, activity and service. */
public interface TrackEvent {
    void onRegionChanged(IdNameBean region);

    void onActivityLoaded(OrderActivityEntity activity);

    void onGameLoaded(DirectionalGamesEntity game);
}
