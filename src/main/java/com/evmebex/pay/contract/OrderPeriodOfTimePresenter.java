package com.evmebex.pay.contract;

import com.evmebex.android.lib.mvp.basemvps.MvpPresenter;

/** The presenter of the service-time picker. */
public interface OrderPeriodOfTimePresenter extends MvpPresenter<OrderPeriodOfTimeView> {
}
