/*
 * Handles two independent server calls for the closed-room screen. requestCloseInfo GETs the
 * owner's entity and binds the subscribe state from it. subscribe shows loading, then POSTs the
 * subscription with the given source. Every callback reads the attached view again and does
 * nothing if there is none.
 */
package app.common.chatroom.presenter;

import com.evmebex.android.chatroom.ChatRoomUserEntity;
import com.evmebex.android.lib.mvp.MvpBasePresenter;

import app.common.chatroom.contract.IChatRoomClosePresenter;
import app.common.chatroom.contract.IChatRoomCloseView;
import app.core.base.net.ApiClient;
import app.core.base.net.ApiRequest;

/**
 * The closed room's owner with the user's subscription (/chatroom/close/info) and the subscription
 * (/chatroom/subscribe).
 */
public class ChatRoomClosePresenter extends MvpBasePresenter<IChatRoomCloseView> implements IChatRoomClosePresenter {

    @Override
    public void requestCloseInfo(String roomId, String userId) {
        ApiClient.get(getLifecycleProvider(), "/chatroom/close/info", ApiClient.params("room_id", roomId, "user_id", userId),
                ChatRoomUserEntity.class, new ApiRequest<ChatRoomUserEntity>(getMvpView(), owner -> {
                    IChatRoomCloseView view = getMvpView();
                    // A null owner is neither bound nor reported as an error, so the screen keeps
                    // its current state.
                    if (view != null && owner != null) {
                        view.bindSubscribeState(owner);
                    }
                }, error -> {
                    IChatRoomCloseView view = getMvpView();
                    if (view != null) {
                        view.showError(error.getErrorMsg());
                    }
                }));
    }

    @Override
    public void subscribe(long roomId, String source) {
        // The view is captured before the request, so loading is shown right away; the callbacks
        // below still read the view again at answer time.
        IChatRoomCloseView view = getMvpView();
        if (view != null) {
            view.showLoading();
        }
        // The response class is null because the success callback ignores the body; only success
        // or failure matters here.
        ApiClient.post(getLifecycleProvider(), "/chatroom/subscribe", ApiClient.params("room_id", roomId, "status", 1, "source", source),
                null, new ApiRequest<Object>(view, ignored -> {
                    IChatRoomCloseView v = getMvpView();
                    if (v != null) {
                        v.onSubscribeSuccess();
                    }
                }, error -> {
                    IChatRoomCloseView v = getMvpView();
                    if (v == null) {
                        return;
                    }
                    // Error code 3002 goes to onSubscribeDisabled instead of a message; every
                    // other code shows the server's message through showError.
                    if (error.getErrorCode() == 3002) {
                        v.onSubscribeDisabled();
                    } else {
                        v.showError(error.getErrorMsg());
                    }
                }));
    }
}
