package app.core.pay.contract;

import com.evmebex.android.lib.mvp.basemvps.MvpPresenter;

/** The presenter of the team order page's price/coupon part. */
public interface OrderCouponPresenter extends MvpPresenter<EmoticonsBinder> {
}
