package module.common.chatroom.contract;

import com.evmebex.android.lib.mvp.basemvps.MvpPresenter;

/**
 * Loads and removes the orders to confirm of a dispatch.
 */
public interface PDConfirmOrderPresenter extends MvpPresenter<PDConfirmOrderView> {

    void loadConfirmOrders(long roomId, long userId, String pdId);

    void deleteConfirmOrder(long roomId, long orderId, String pdId);
}
