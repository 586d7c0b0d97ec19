package shared.module.play.dateplay.contract;

import com.evmebex.android.lib.mvp.basemvps.MvpPresenter;
import com.evmebex.android.replay.bean.LastGameBean;
import com.evmebex.android.replay.entity.PlayTypeEntity;

/**
 * One game's instant-order form: its regions, last order, price, and submitting the order.
 */
public interface DatePlayFillInPresenter extends MvpPresenter<DatePlayFillInView> {
    void queryGameInfo(long gameId);

    void queryLastGame(long gameId);

    void queryPlayPrice(long gameId, int gameType, int orderTypeFrom);

    void submitOrder(int gameType, long gameId, int area, int srvId, int position, int serviceType, int orderTypeFrom,
                     int highGear);

    /** Keeps the form's game and play type for the next time. */
    void saveLastGame(long gameId, LastGameBean lastGame, PlayTypeEntity playType);

    void showToast(String msg);
}
