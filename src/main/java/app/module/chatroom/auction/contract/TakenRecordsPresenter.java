/*
 * Asks the server for a room's auction records and passes the result, or the error code and
 * message, to the view if one is still attached.
 */
package app.module.chatroom.auction.contract;

import com.evmebex.android.lib.mvp.MvpBasePresenter;
import com.evmebex.chatroom.factory.data.bean.chatroom.auction.AuctionRecordsBean;

import app.core.base.net.ApiClient;
import app.core.base.net.ApiRequest;

/**
 * Loads the relations taken at a room's auctions and hands them (or the failure) to the list.
 */
public class TakenRecordsPresenter extends MvpBasePresenter<TakenRecordsView> implements ProfileNavigator {

    private ApiRequest<AuctionRecordsBean> request;

    @Override
    public void loadTakenRecords(int roomId) {
        // A new load cancels the previous one, so only the newest request can reach the view.
        if (request != null) {
            request.cancel();
        }
        request = new ApiRequest<>(null, records -> {
            TakenRecordsView view = getMvpView();
            if (view != null) {
                view.onRecordsLoaded(records);
            }
        }, error -> {
            TakenRecordsView view = getMvpView();
            if (view != null) {
                // A null error is reported as status -1 with no message.
                view.onLoadError(error == null ? -1 : error.getErrorCode(), error == null ? null : error.getErrorMsg());
            }
        });
        ApiClient.get(getLifecycleProvider(), "/auction/records", ApiClient.params("room_id", roomId),
                AuctionRecordsBean.class, request);
    }

    @Override
    public void cancelRequestOnDestroy() {
        if (request != null) {
            request.cancel();
            // Cleared, so a second call has nothing to cancel.
            request = null;
        }
    }
}
