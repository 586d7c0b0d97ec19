/*
 * Sends a payment trans no to the order-status API and reports a single true or false to the
 * attached view. True comes only from a non-null status marked paid.
 */
package core.common.pay.presenter;

import com.evmebex.android.lib.mvp.MvpBasePresenter;
import com.evmebex.pay.bean.ApplyOrderStatus;

import app.core.base.net.ApiRequest;
import common.support.pay.api.PayOrderApi;
import core.common.pay.contract.LoadingStatePresenter;
import core.common.pay.contract.LoadingStateView;

/** Whether the payment with this trans no is paid (/pay/order/status, is_payed). */
public class LoadingStatePresenterImpl extends MvpBasePresenter<LoadingStateView> implements LoadingStatePresenter {
    @Override
    public void queryPayResult(String paymentTransNo) {
        // The view is fetched again inside each callback because it may have detached before the
        // answer arrives.
        ApiRequest<ApplyOrderStatus> request = new ApiRequest<>(getMvpView(), status -> {
            LoadingStateView view = getMvpView();
            if (view != null) view.onPayResult(status != null && status.isIs_payed());
        }, e -> {
            LoadingStateView view = getMvpView();
            if (view != null) view.onPayResult(false);
        });
        PayOrderApi.getInstance().queryApplyOrderStatus(getLifecycleProvider(), paymentTransNo, request);
    }
}
