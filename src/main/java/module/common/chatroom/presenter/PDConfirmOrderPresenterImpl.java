/*
 * Fetches a dispatch's orders to confirm and deletes one, both through ApiClient tied to the
 * presenter's lifecycle. It reports to the view only while a view is attached.
 */
package module.common.chatroom.presenter;

import com.evmebex.android.common.entity.PDGodList;
import com.evmebex.android.lib.mvp.MvpBasePresenter;

import app.core.base.net.ApiClient;
import app.core.base.net.ApiRequest;
import module.common.chatroom.contract.PDConfirmOrderPresenter;
import module.common.chatroom.contract.PDConfirmOrderView;

/**
 * The dispatch's orders to confirm (/chatroom/pd/orders) and their removal
 * (/chatroom/pd/order/delete).
 */
public class PDConfirmOrderPresenterImpl extends MvpBasePresenter<PDConfirmOrderView> implements PDConfirmOrderPresenter {

    @Override
    public void loadConfirmOrders(long roomId, long userId, String pdId) {
        ApiClient.get(getLifecycleProvider(), "/chatroom/pd/orders",
                ApiClient.params("room_id", roomId, "user_id", userId, "pd_id", pdId),
                PDGodList.class, new ApiRequest<PDGodList>(getMvpView(), list -> {
                    PDConfirmOrderView view = getMvpView();
                    if (view == null) {
                        return;
                    }
                    // A null answer, a null god list and an empty list all show the empty state,
                    // so showConfirmOrders only ever gets a list with at least one god.
                    if (list == null || list.getGods() == null || list.getGods().isEmpty()) {
                        view.showEmpty();
                    } else {
                        view.showConfirmOrders(list);
                    }
                }, error -> {
                    PDConfirmOrderView view = getMvpView();
                    if (view != null) {
                        // A failed load shows the error and then falls back to the empty state.
                        view.showError(error.getErrorMsg());
                        view.showEmpty();
                    }
                }));
    }

    @Override
    public void deleteConfirmOrder(long roomId, long orderId, String pdId) {
        // The delete has no response class. Its first callback ignores the result, and only the
        // callback that receives an InfoCaller reaches the view, through onDeleteOrderResult.
        ApiClient.post(getLifecycleProvider(), "/chatroom/pd/order/delete",
                ApiClient.params("room_id", roomId, "order_id", orderId, "pd_id", pdId), null,
                new ApiRequest<Object>(getMvpView(), ignored -> {
                }, caller -> {
                    PDConfirmOrderView view = getMvpView();
                    if (view != null) {
                        view.onDeleteOrderResult(caller);
                    }
                }, error -> {
                    // A failed delete only shows the error text and makes no call to
                    // onDeleteOrderResult.
                    PDConfirmOrderView view = getMvpView();
                    if (view != null) {
                        view.showError(error.getErrorMsg());
                    }
                }));
    }
}
