package com.evmebex.pay.contract;

import com.evmebex.android.lib.mvp.basemvps.MvpView;

/** The service-time picker (its times come with the order's PeriodOfTime4Order). */
public interface OrderPeriodOfTimeView extends MvpView {
}
