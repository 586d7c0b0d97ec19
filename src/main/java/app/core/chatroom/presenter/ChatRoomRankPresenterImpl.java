/*
 * Loads one of two room rankings and hands it to the attached view. Both public requests go
 * through request and differ only in the type sent: 1 for the first ranking, 2 for the second. The
 * response is parsed as a list of room users through a Gson TypeToken, since a generic list type
 * cannot be given as a plain class.
 */
package app.core.chatroom.presenter;

import com.evmebex.android.chatroom.ChatRoomUserEntity;
import com.evmebex.android.lib.mvp.MvpBasePresenter;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import app.core.base.net.ApiClient;
import app.core.base.net.ApiRequest;
import app.core.chatroom.contract.ChatRoomRankPresenter;
import app.core.chatroom.contract.ChatRoomRankView;

/**
 * The room's rankings from the server (/chatroom/rank, type 1 or 2).
 */
public class ChatRoomRankPresenterImpl extends MvpBasePresenter<ChatRoomRankView> implements ChatRoomRankPresenter {

    @Override
    public void requestFirstRank(long roomId) {
        request(roomId, 1);
    }

    @Override
    public void requestSecondRank(long roomId) {
        request(roomId, 2);
    }

    private void request(long roomId, int type) {
        // Loading shows only when a view is attached, but the request goes out either way.
        ChatRoomRankView view = getMvpView();
        if (view != null) {
            view.showLoading();
        }
        ApiClient.get(getLifecycleProvider(), "/chatroom/rank", ApiClient.params("room_id", roomId, "type", type),
                new TypeToken<List<ChatRoomUserEntity>>() {}.getType(), new ApiRequest<List<ChatRoomUserEntity>>(view, list -> {
                    ChatRoomRankView v = getMvpView();
                    if (v != null) {
                        v.dismissLoading();
                        v.showRankList(list);
                    }
                }, error -> {
                    ChatRoomRankView v = getMvpView();
                    if (v != null) {
                        v.dismissLoading();
                        v.showError(error.getErrorMsg());
                        // Only the failure path asks the view to offer a retry, after the error
                        // message has been shown.
                        v.onRetry();
                    }
                }));
    }
}
