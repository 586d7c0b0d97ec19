package app.core.pay.listener;

import com.evmebex.android.replay.entity.DirectionalGamesEntity;
import com.evmebex.android.replay.entity.IdNameBean;
import com.evmebex.android.replay.entity.OrderActivityEntity;

/** Hears what the user picks on the order page: the service (game), the activity, the option. */
public interface OrderSelectionListener {
    void onGameChanged(DirectionalGamesEntity gamesEntity);

    void onActivitySelected(OrderActivityEntity entity);

    void onGodSelected(IdNameBean option);
}
