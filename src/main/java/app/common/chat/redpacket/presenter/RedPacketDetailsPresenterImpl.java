/*
 * Fetches the receivers of one room red packet with a GET call tied to the presenter's lifecycle,
 * and passes the parsed RedPacketReceiveNetBean to the attached view. Success and failure both
 * hide the view's loading state first. Then the view either gets the list or shows the server's
 * error message.
 */
package app.common.chat.redpacket.presenter;

import com.evmebex.android.lib.mvp.MvpBasePresenter;
import com.evmebex.android.redpacket.bean.RedPacketReceiveNetBean;

import app.common.chat.redpacket.contract.RedPacketDetailsPresenter;
import app.common.chat.redpacket.contract.RedPacketDetailsView;
import app.core.base.net.ApiClient;
import app.core.base.net.ApiRequest;

/**
 * A room red packet's receivers: /chatroom/red_package/receive_list (room_id, mold, red_package_id).
 */
public class RedPacketDetailsPresenterImpl extends MvpBasePresenter<RedPacketDetailsView> implements RedPacketDetailsPresenter {

    @Override
    public void loadRedPacketDetails(long chatRoomId, int mold, String redPackageId) {
        ApiClient.get(getLifecycleProvider(), "/chatroom/red_package/receive_list",
                ApiClient.params("room_id", chatRoomId, "mold", mold, "red_package_id", redPackageId),
                RedPacketReceiveNetBean.class, new ApiRequest<RedPacketReceiveNetBean>(getMvpView(), data -> {
                    // The view is read again inside the callback because it may have been detached
                    // while the request ran. With no view, the answer is dropped.
                    RedPacketDetailsView v = getMvpView();
                    if (v != null) {
                        v.hideLoading();
                        v.onReceiveListLoaded(data);
                    }
                }, e -> {
                    RedPacketDetailsView v = getMvpView();
                    if (v != null) {
                        v.hideLoading();
                        v.showError(e.getErrorMsg());
                    }
                }));
    }
}
