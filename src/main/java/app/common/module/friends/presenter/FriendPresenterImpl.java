/*
 * Requests one page of a user's friends list and routes the answer to the FriendView: an empty or
 * missing list goes to onFriendsEmpty, otherwise the list goes to onFriendsLoaded, and errors go
 * to onFriendsLoadFailed. Every request is kept in pending until cancelRequestOnDestroy cancels
 * them all.
 */
package app.common.module.friends.presenter;

import com.evmebex.android.friends.bean.FocusonItem;
import com.evmebex.android.lib.mvp.MvpBasePresenter;

import java.util.ArrayList;
import java.util.List;

import app.common.module.friends.contract.FriendPresenter;
import app.common.module.friends.contract.FriendView;
import app.core.base.net.ApiClient;
import app.core.base.net.ApiRequest;

/**
 * The friends list: /user/follow/list with type "2".
 */
public class FriendPresenterImpl extends MvpBasePresenter<FriendView> implements FriendPresenter {
    /**
     * Grows by one per load and is emptied only by cancelRequestOnDestroy.
     */
    private final List<ApiRequest<?>> pending = new ArrayList<>();

    @Override
    public void loadFriendList(int page, String pageSize, String type, String userId, String targetId,
                               String queryUserId) {
        ApiRequest<FocusonItem> request = new ApiRequest<>(getMvpView(), data -> {
            // Fetched again at answer time, since the view may have detached while the request
            // ran.
            FriendView view = getMvpView();
            if (view == null) {
                return;
            }
            if (data == null || data.getList() == null || data.getList().isEmpty()) {
                view.onFriendsEmpty();
            } else {
                // Tagged with queryUserId, which is not sent to the server.
                view.onFriendsLoaded(queryUserId, data.getList());
            }
        }, e -> {
            FriendView view = getMvpView();
            if (view != null) {
                view.onFriendsLoadFailed();
            }
        });
        pending.add(request);
        ApiClient.get(getLifecycleProvider(), "/user/follow/list", ApiClient.params("page", page, "page_size", pageSize,
                "type", type, "user_id", userId, "target_id", targetId), FocusonItem.class, request);
    }

    @Override
    public void cancelRequestOnDestroy() {
        for (ApiRequest<?> request : pending) {
            request.cancel();
        }
        pending.clear();
    }
}
