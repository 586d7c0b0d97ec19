/*
 * Serves the page of gods who accepted the user's instant order: paging through them, refreshing
 * the order's waiting state and cancelling the order. Each call is independent and reports only to
 * a view that is still attached. The god-list request always ends with onRefreshDone, on success
 * or failure. A successful cancel calls onSwitchOut.
 */
package app.core.replay.customer.presenter;

import com.evmebex.android.lib.mvp.MvpBasePresenter;
import com.evmebex.android.replay.bean.WaitTakeOrderBean;
import com.evmebex.android.replay.entity.PlayMasterInfoEntity;

import app.core.base.net.ApiClient;
import app.core.base.net.ApiRequest;
import app.core.replay.customer.contract.CustomerMasterPresenter;
import app.core.replay.customer.contract.CustomerMasterView;

/**
 * The accepting gods from /order/instant/gods (num, offset), the counts from /order/instant/wait,
 * cancelling by /order/instant/cancel (order_id, reason).
 */
public class CustomerMasterPresenterImpl extends MvpBasePresenter<CustomerMasterView> implements CustomerMasterPresenter {

    @Override
    public void getMasterList(int count, int offset) {
        // count is the page size and offset where the page starts. For example, count 10 with
        // offset 20 asks for the ten gods after the first twenty.
        ApiClient.get(getLifecycleProvider(), "/order/instant/gods", ApiClient.params("num", count, "offset", offset),
                PlayMasterInfoEntity.class, new ApiRequest<PlayMasterInfoEntity>(getMvpView(), data -> {
                    CustomerMasterView v = getMvpView();
                    if (v != null) {
                        v.onMasterInfoLoaded(data);
                        // onRefreshDone comes after the data is delivered, so the list is filled
                        // before loading ends. The failure path calls it after onFailed in the
                        // same order.
                        v.onRefreshDone();
                    }
                }, e -> {
                    CustomerMasterView v = getMvpView();
                    if (v != null) {
                        v.onFailed(e.getErrorCode(), e.getErrorMsg());
                        v.onRefreshDone();
                    }
                }));
    }

    @Override
    public void getWaitTakeOrder() {
        ApiClient.get(getLifecycleProvider(), "/order/instant/wait", null, WaitTakeOrderBean.class,
                new ApiRequest<WaitTakeOrderBean>(getMvpView(), data -> {
                    CustomerMasterView v = getMvpView();
                    if (v != null) {
                        v.onWaitOrderUpdated(data);
                    }
                }, e -> {
                    CustomerMasterView v = getMvpView();
                    if (v != null) {
                        v.onFailed(e.getErrorCode(), e.getErrorMsg());
                    }
                }));
    }

    @Override
    public void cancelOrder(String orderId, String reason) {
        // The reply body is ignored because no type is passed. A failure only reports the server
        // code and message; it neither reloads the list nor switches out.
        ApiClient.post(getLifecycleProvider(), "/order/instant/cancel", ApiClient.params("order_id", orderId, "reason", reason),
                null, new ApiRequest<Object>(getMvpView(), data -> {
                    CustomerMasterView v = getMvpView();
                    if (v != null) {
                        v.onSwitchOut();
                    }
                }, e -> {
                    CustomerMasterView v = getMvpView();
                    if (v != null) {
                        v.onFailed(e.getErrorCode(), e.getErrorMsg());
                    }
                }));
    }
}
