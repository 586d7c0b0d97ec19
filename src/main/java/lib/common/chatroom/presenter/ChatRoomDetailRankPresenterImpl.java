/*
 * Loads the current room's rankings for the attached view. The two tabs share loadRank and differ
 * only by the type sent to /chatroom/rank, while the fans list is paged. Each callback reads the
 * view again, since it may be gone by then, and all failures end in fail, which shows the server's
 * message.
 */
package lib.common.chatroom.presenter;

import com.evmebex.android.chatroom.ChatRoomUserEntity;
import com.evmebex.android.lib.mvp.MvpBasePresenter;
import com.evmebex.chatroom.entity.ChatRoomFans4RadioEntity;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import app.core.base.net.ApiClient;
import app.core.base.net.ApiRequest;
import app.core.chatroom.manager.ChatRoomManager;
import lib.common.chatroom.contract.ChatRoomDetailRankPresenter;
import lib.common.chatroom.contract.ChatRoomDetailRankView;

/**
 * The room's rankings (/chatroom/rank) and the radio room's fans (/chatroom/fans/rank).
 */
public class ChatRoomDetailRankPresenterImpl extends MvpBasePresenter<ChatRoomDetailRankView> implements ChatRoomDetailRankPresenter {

    @Override
    public void loadFirstTabRank() {
        loadRank(1);
    }

    @Override
    public void loadSecondTabRank() {
        loadRank(2);
    }

    /**
     * The room id is read when the request is made, not when the presenter is built.
     */
    private void loadRank(int type) {
        ApiClient.get(getLifecycleProvider(), "/chatroom/rank",
                ApiClient.params("room_id", ChatRoomManager.getInstance().getRoomId(), "type", type),
                new TypeToken<List<ChatRoomUserEntity>>() {}.getType(), new ApiRequest<List<ChatRoomUserEntity>>(getMvpView(), list -> {
                    // A null view means the presenter was detached before the reply came, and the
                    // result is then dropped.
                    ChatRoomDetailRankView view = getMvpView();
                    if (view == null) {
                        return;
                    }
                    if (list == null || list.isEmpty()) {
                        view.showEmptyView();
                    } else {
                        view.showRank(list);
                    }
                }, this::fail));
    }

    @Override
    public void loadRadioFansRank(int page) {
        // page is sent as given, and it also decides the empty case below.
        ApiClient.get(getLifecycleProvider(), "/chatroom/fans/rank",
                ApiClient.params("room_id", ChatRoomManager.getInstance().getRoomId(), "page", page),
                new TypeToken<List<ChatRoomFans4RadioEntity>>() {}.getType(), new ApiRequest<List<ChatRoomFans4RadioEntity>>(getMvpView(), list -> {
                    ChatRoomDetailRankView view = getMvpView();
                    if (view == null) {
                        return;
                    }
                    // Only an empty first page shows the empty state. An empty or null later page
                    // still reaches showRadioFans, which must accept it.
                    if ((list == null || list.isEmpty()) && page <= 1) {
                        view.showEmptyView();
                    } else {
                        view.showRadioFans(list);
                    }
                }, this::fail));
    }

    /**
     * Shared by both endpoints. Nothing is shown once the view has detached.
     */
    private void fail(com.evmebex.android.lib.retrofit.ApiException error) {
        ChatRoomDetailRankView view = getMvpView();
        if (view != null) {
            view.showError(error.getErrorMsg());
        }
    }
}
