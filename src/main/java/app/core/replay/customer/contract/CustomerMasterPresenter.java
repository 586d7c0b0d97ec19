package app.core.replay.customer.contract;

import com.evmebex.android.lib.mvp.basemvps.MvpPresenter;

/**
 * Pages through the gods who accepted the instant order, refreshes its counts, cancels it.
 */
public interface CustomerMasterPresenter extends MvpPresenter<CustomerMasterView> {
    void getMasterList(int count, int offset);

    void getWaitTakeOrder();

    void cancelOrder(String orderId, String reason);
}
