/*
 * Loads the room's users from one endpoint in two ways: page by page with an offset and size, or
 * all at once with type 0 and no paging values. Results and failures go to the AtUserView attached
 * when the callback runs, and a detached view gets nothing.
 */
package app.core.chatroom.presenter;

import com.evmebex.android.chatroom.ChatRoomUserEntity;
import com.evmebex.android.lib.mvp.MvpBasePresenter;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import app.core.base.net.ApiClient;
import app.core.base.net.ApiRequest;
import app.core.chatroom.contract.AtUserPresenter;
import app.core.chatroom.contract.AtUserView;

/**
 * Asks the server for the room's users (/chatroom/user/list). An empty page ends the paging.
 */
public class AtUserPresenterImpl extends MvpBasePresenter<AtUserView> implements AtUserPresenter {

    @Override
    public void loadUserPage(long roomId, int type, int offset, int size) {
        ApiClient.get(getLifecycleProvider(), "/chatroom/user/list",
                ApiClient.params("room_id", roomId, "type", type, "offset", offset, "size", size),
                new TypeToken<List<ChatRoomUserEntity>>() {}.getType(),
                new ApiRequest<List<ChatRoomUserEntity>>(getMvpView(), list -> {
                    AtUserView view = getMvpView();
                    if (view == null) {
                        return;
                    }
                    // A null or empty page is the end-of-list signal, so onUserPageLoaded never
                    // receives an empty list.
                    if (list == null || list.isEmpty()) {
                        view.onNoMoreUsers();
                    } else {
                        view.onUserPageLoaded(list);
                    }
                }, error -> {
                    AtUserView view = getMvpView();
                    if (view != null) {
                        view.showError(error.getErrorMsg());
                        // A failed page is reported twice: as a message, and through
                        // onUserPageFailed, which is kept apart from the end-of-list signal.
                        view.onUserPageFailed();
                    }
                }));
    }

    @Override
    public void loadAllUsers(long roomId) {
        ApiClient.get(getLifecycleProvider(), "/chatroom/user/list", ApiClient.params("room_id", roomId, "type", 0),
                new TypeToken<List<ChatRoomUserEntity>>() {}.getType(),
                new ApiRequest<List<ChatRoomUserEntity>>(getMvpView(), list -> {
                    AtUserView view = getMvpView();
                    if (view != null) {
                        // The list is passed on as received, so here it may be null or empty,
                        // unlike in paged loading.
                        view.onAllUsersLoaded(list);
                    }
                }, error -> {
                    AtUserView view = getMvpView();
                    if (view != null) {
                        view.showError(error.getErrorMsg());
                        // A failed full load is reported with onNoMoreUsers, the same signal an
                        // empty page gives.
                        view.onNoMoreUsers();
                    }
                }));
    }
}
