package app.core.pay.listener;

import com.evmebex.android.replay.entity.DirectionalGamesEntity;
import com.evmebex.android.replay.entity.IdNameBean;
import com.evmebex.android.replay.entity.OrderActivityEntity;

import app.common.pay.ui.TrackEvent;

/**
 * The order page as the pay screen reports the pickers' choices to it: the service and option
 * (setDirection), an activity, a service type or an option.
 */
public interface OrderPageCallback extends OrderSelectionListener, TrackEvent {
    void onGameSelected(DirectionalGamesEntity gamesEntity, IdNameBean option);

    default void setDirection(DirectionalGamesEntity gamesEntity, IdNameBean option) {
        onGameSelected(gamesEntity, option);
    }

    @Override
    default void setActivity(OrderActivityEntity activity) {
        onActivitySelected(activity);
    }

    @Override
    default void setGameEntity(DirectionalGamesEntity gameEntity) {
        onGameChanged(gameEntity);
    }

    @Override
    default void setNum(IdNameBean option) {
        onGodSelected(option);
    }
}
