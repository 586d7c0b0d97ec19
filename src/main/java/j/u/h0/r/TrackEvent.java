package j.u.h0.r;

import com.evmebex.android.replay.entity.DirectionalGamesEntity;
import com.evmebex.android.replay.entity.IdNameBean;
import com.evmebex.android.replay.entity.OrderActivityEntity;

/** The order-info part as the order page passes the pickers' choices to it. */
public interface TrackEvent {
    void onGameSelected(DirectionalGamesEntity game);

    void onActivitySelected(OrderActivityEntity activity);

    void onRegionChanged(IdNameBean region);

    default void onGameChanged(DirectionalGamesEntity game) {
        onGameSelected(game);
    }

    default void onGodSelected(IdNameBean option) {
        onRegionChanged(option);
    }
}
