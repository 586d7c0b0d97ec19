/*
 * Callbacks an order-info presenter uses to deliver its results; OrderInfoPresenter calls only the
 * two directional-games methods, the failure one with the ApiException's code and message.
 */
package app.common.pay.contract;

import com.evmebex.android.lib.mvp.basemvps.MvpView;
import com.evmebex.android.replay.bean.DirectionalGamesBean;
import com.evmebex.android.replay.entity.OrderActivityEntity;
import com.evmebex.pay.bean.MaxOrderNumEntity;
import com.evmebex.pay.bean.PeriodOfTime4Order;

/** The order-info page of the team/rank order screens (the view of {@link IOrderInfoPresenter}). */
public interface IOrderInfoView extends MvpView {
    void onDirectionalGamesLoaded(DirectionalGamesBean result);

    void onDirectionalGamesFailed(int code, String msg);

    void onOrderActivityLoaded(OrderActivityEntity activity);

    void onMaxOrderNumLoaded(MaxOrderNumEntity entity);

    void onPeriodOfTimeLoaded(PeriodOfTime4Order period, boolean isFastCall);
}
