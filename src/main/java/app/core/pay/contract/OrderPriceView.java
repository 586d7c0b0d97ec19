package app.core.pay.contract;

import com.evmebex.android.lib.mvp.basemvps.MvpView;
import com.evmebex.android.replay.entity.NewPlayPriceBean;

/** The price part of the companion order page. */
public interface OrderPriceView extends MvpView {
    void onPriceReceived(NewPlayPriceBean priceBean);

    void onError(int code, String msg);
}
