package app.common.pay.callback;

import com.evmebex.android.replay.entity.DirectionalGamesEntity;
import com.evmebex.android.replay.entity.IdNameBean;

/** The order-info page as the pickers report to it: the service and the region chosen. */
public interface TrackEvent {
    void onGameSelected(DirectionalGamesEntity game);

    void onRegionSelected(IdNameBean region);
}
