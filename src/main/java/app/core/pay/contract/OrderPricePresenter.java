package app.core.pay.contract;

import com.evmebex.android.lib.mvp.basemvps.MvpPresenter;
import com.evmebex.android.replay.bean.gameaccount.NewRequestPriceBean;

/** Asks the price of the order being put together. */
public interface OrderPricePresenter extends MvpPresenter<OrderPriceView> {
    void requestPrice(NewRequestPriceBean request);
}
