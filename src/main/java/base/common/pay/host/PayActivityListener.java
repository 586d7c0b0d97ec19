/*
 * Adapts the picker callbacks of app.common.pay.ui.TrackEvent to this page's own methods, so an
 * implementer writes only the three on* methods.
 */
package base.common.pay.host;

import com.evmebex.android.replay.entity.DirectionalGamesEntity;
import com.evmebex.android.replay.entity.IdNameBean;
import com.evmebex.android.replay.entity.OrderActivityEntity;

import app.common.pay.ui.TrackEvent;

/** A pay screen page that takes the pickers' choices: region, activity, service. */
public interface PayActivityListener extends TrackEvent {
    void onRegionChanged(IdNameBean region);

    void onOrderActivity(OrderActivityEntity activityEntity);

    void onDirectionalGames(DirectionalGamesEntity gamesEntity);

    @Override
    default void setActivity(OrderActivityEntity activity) {
        onOrderActivity(activity);
    }

    @Override
    default void setGameEntity(DirectionalGamesEntity gameEntity) {
        onDirectionalGames(gameEntity);
    }

    @Override
    default void setNum(IdNameBean option) {
        // The picker's setNum choice is treated as a region.
        onRegionChanged(option);
    }
}
