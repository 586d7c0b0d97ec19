/*
 * Fetches the room's fan-team privileges for the attached view. requestFansPrivileges shows a
 * loading state and sends a GET tied to the presenter's lifecycle provider. Success and failure
 * both dismiss loading, then hand the view either the list or the error message.
 */
package app.core.chatroom.presenter;

import com.evmebex.android.lib.mvp.MvpBasePresenter;
import com.evmebex.chatroom.entity.FansPrivilege4RadioList;

import app.core.base.net.ApiClient;
import app.core.base.net.ApiRequest;
import app.core.chatroom.contract.ChatRoomRadioPayPresenter;
import app.core.chatroom.contract.ChatRoomRadioPayView;

/**
 * Asks the server for the fan-team privileges of the room (/chatroom/fans/privileges).
 */
public class ChatRoomRadioPayPresenterImpl extends MvpBasePresenter<ChatRoomRadioPayView> implements ChatRoomRadioPayPresenter {

    @Override
    public void requestFansPrivileges(String roomId) {
        ChatRoomRadioPayView view = getMvpView();
        // With no view attached there is no loading indicator, but the request is still sent.
        if (view != null) {
            view.showLoading();
        }
        ApiClient.get(getLifecycleProvider(), "/chatroom/fans/privileges", ApiClient.params("room_id", roomId),
                FansPrivilege4RadioList.class, new ApiRequest<FansPrivilege4RadioList>(view, list -> {
                    // The view is looked up again here rather than reusing view, because the view
                    // can detach while the request runs.
                    ChatRoomRadioPayView v = getMvpView();
                    if (v != null) {
                        v.dismissLoading();
                        v.showPrivilegeList(list);
                    }
                }, error -> {
                    ChatRoomRadioPayView v = getMvpView();
                    if (v != null) {
                        v.dismissLoading();
                        v.showError(error.getErrorMsg());
                    }
                }));
    }
}
