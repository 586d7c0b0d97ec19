/*
 * Adds two order-room calls to the room presenter: fetching the boss's requirement for the current
 * room, and applying for the order through the seat application.
 */
package app.modules.chatroom.presenter;

import com.evmebex.chatroom.cmd.bean.ChatRoomBossRequireBean;
import com.evmebex.chatroom.fragment.chatroom.ChatRoom4OrderFragment;

import app.core.base.net.ApiClient;
import app.core.base.net.ApiRequest;
import app.core.chatroom.mvp.ChatRoomPlayView;
import app.core.chatroom.presenter.ChatRoomPresenter;

/**
 * The order room's presenter: the boss's current requirement and a god's application for the
 * order.
 */
public class ChatRoomOrderPresenter extends ChatRoomPresenter {

    public void loadOrderInfo() {
        ApiClient.get(owner(), "/chatroom/order/info", ApiClient.params("room_id", roomId),
                ChatRoomBossRequireBean.class, new ApiRequest<ChatRoomBossRequireBean>(getMvpView(), bean -> {
                    ChatRoomPlayView view = getMvpView();
                    // The result is handed on only when the attached view is the order room screen
                    // and the body is not null; otherwise it is dropped, while failures go to
                    // showFailure.
                    if (view instanceof ChatRoom4OrderFragment && bean != null) {
                        ((ChatRoom4OrderFragment) view).onBossRequireUpdated(bean);
                    }
                }, this::showFailure));
    }

    public void applyOrder(long roomId) {
        requestApplySeat(roomId, null);
    }
}
