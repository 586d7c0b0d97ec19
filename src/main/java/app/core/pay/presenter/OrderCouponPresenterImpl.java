package app.core.pay.presenter;

import com.evmebex.android.lib.mvp.MvpBasePresenter;

import app.core.pay.contract.EmoticonsBinder;
import app.core.pay.contract.OrderCouponPresenter;

/** The team order page's price/coupon part: its prices come with the order (ext_price_bean). */
public class OrderCouponPresenterImpl extends MvpBasePresenter<EmoticonsBinder> implements OrderCouponPresenter {
}
