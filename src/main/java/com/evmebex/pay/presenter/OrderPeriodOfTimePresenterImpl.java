package com.evmebex.pay.presenter;

import com.evmebex.android.lib.mvp.MvpBasePresenter;
import com.evmebex.pay.contract.OrderPeriodOfTimePresenter;
import com.evmebex.pay.contract.OrderPeriodOfTimeView;

/** The service-time picker's presenter: the picker works on the times it was given. */
public class OrderPeriodOfTimePresenterImpl extends MvpBasePresenter<OrderPeriodOfTimeView>
        implements OrderPeriodOfTimePresenter {
}
