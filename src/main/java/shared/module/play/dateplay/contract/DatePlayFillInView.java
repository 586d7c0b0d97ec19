package shared.module.play.dateplay.contract;

import com.evmebex.android.lib.mvp.basemvps.MvpView;
import com.evmebex.android.lib.retrofit.ApiException;
import com.evmebex.android.replay.bean.GamesInfoPayBean;
import com.evmebex.android.replay.bean.LastGameBean;
import com.evmebex.android.replay.bean.OrderDetailBean;
import com.evmebex.android.replay.bean.RankPriceBean;

/**
 * One game's instant-order form as its presenter sees it.
 */
public interface DatePlayFillInView extends MvpView {
    /** The game's regions and servers. */
    void onPlayInfoPayLoaded(GamesInfoPayBean playInfoPayBean);

    void onLastGameLoaded(LastGameBean lastBean);

    void onPlayPriceLoaded(RankPriceBean playPriceBean, int orderTypeFrom);

    void onPlayPriceError(ApiException throwable, int orderTypeFrom);

    /** The submitted order. */
    void onOrderDetailLoaded(OrderDetailBean orderDetailBean);

    /** A submit the server refused (the user already has an order going). */
    void onEntertainmentError(Object throwable);

    void onApiError(ApiException throwable);

    void onDataLoaded();

    void onLoadFinished();
}
