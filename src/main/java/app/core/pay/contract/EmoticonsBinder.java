package app.core.pay.contract;

import com.evmebex.android.lib.mvp.basemvps.MvpView;
import com.evmebex.android.replay.entity.NewPlayPriceBean;

/** The price/coupon part of the team order page (the view of {@link OrderCouponPresenter}). */
public interface EmoticonsBinder extends MvpView {
    void onNewPriceLoaded(NewPlayPriceBean playPrice);

    void onRequestError(int code, String message);
}
