package j.u.h0.o;

import com.evmebex.android.lib.mvp.basemvps.MvpView;
import com.evmebex.android.replay.bean.DirectionalGamesBean;
import com.evmebex.pay.bean.MaxOrderNumEntity;
import com.evmebex.pay.bean.PeriodOfTime4Order;

/**
 * The order page's order-info part (the view of {@link ExpressionPagerAdapter}): the companion's
 * services, the service times open for the chosen one and how many units may still be ordered.
 */
public interface ImageLoader2 extends MvpView {
    void onGamesLoaded(DirectionalGamesBean result);

    /** isFromClick: the times were asked for again after the user changed the order. */
    void onServiceTimeLoaded(PeriodOfTime4Order result, boolean isFromClick);

    void onMaxOrderNumLoaded(MaxOrderNumEntity result);

    void onError(int code, String msg);
}
