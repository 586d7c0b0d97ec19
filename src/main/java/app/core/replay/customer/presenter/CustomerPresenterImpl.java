/*
 * Asks the server for the waiting state of the user's instant order and hands the bean to the
 * view, which uses it to pick its child page. Errors go to showErrorState with the server's code
 * and message.
 */
package app.core.replay.customer.presenter;

import com.evmebex.android.lib.mvp.MvpBasePresenter;
import com.evmebex.android.replay.bean.WaitTakeOrderBean;

import app.core.base.net.ApiClient;
import app.core.base.net.ApiRequest;
import app.core.replay.customer.contract.CustomerPresenter;
import app.core.replay.customer.contract.CustomerView;

/**
 * The user's instant order's state from /order/instant/wait.
 */
public class CustomerPresenterImpl extends MvpBasePresenter<CustomerView> implements CustomerPresenter {

    @Override
    public void getWaitTakeOrder() {
        // This is the same endpoint CustomerMasterPresenterImpl.getWaitTakeOrder uses, but here
        // the result decides the page instead of updating the order's waiting state.
        ApiClient.get(getLifecycleProvider(), "/order/instant/wait", null, WaitTakeOrderBean.class,
                new ApiRequest<WaitTakeOrderBean>(getMvpView(), data -> {
                    CustomerView v = getMvpView();
                    if (v != null) {
                        v.showOrderState(data);
                    }
                }, e -> {
                    CustomerView v = getMvpView();
                    if (v != null) {
                        v.showErrorState(e.getErrorCode(), e.getErrorMsg());
                    }
                }));
    }
}
