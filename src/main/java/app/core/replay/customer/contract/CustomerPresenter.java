package app.core.replay.customer.contract;

import com.evmebex.android.lib.mvp.basemvps.MvpPresenter;

/**
 * Asks the server for the state of the user's instant order.
 */
public interface CustomerPresenter extends MvpPresenter<CustomerView> {
    void getWaitTakeOrder();
}
