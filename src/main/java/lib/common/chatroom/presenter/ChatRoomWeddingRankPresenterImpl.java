/*
 * Fetches a wedding room's heat or blessing ranking from /chatroom/rank, where type 2 means heat
 * and type 1 means blessing. Replies reach the view only while it is attached: a null or empty
 * list shows the empty state, any other list is shown, and errors show the server's message.
 */
package lib.common.chatroom.presenter;

import com.evmebex.android.chatroom.ChatRoomUserEntity;
import com.evmebex.android.lib.mvp.MvpBasePresenter;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import app.core.base.net.ApiClient;
import app.core.base.net.ApiRequest;
import lib.common.chatroom.contract.ChatRoomWeddingRankPresenter;
import lib.common.chatroom.contract.ChatRoomWeddingRankView;

/**
 * The wedding room's rankings (/chatroom/rank: 2 heat, 1 blessing).
 */
public class ChatRoomWeddingRankPresenterImpl extends MvpBasePresenter<ChatRoomWeddingRankView> implements ChatRoomWeddingRankPresenter {

    @Override
    public void loadHeatRank(long roomId) {
        load(roomId, 2);
    }

    @Override
    public void loadBlessingRank(long roomId) {
        load(roomId, 1);
    }

    /**
     * The room id comes from the caller, and nothing here checks it against the room the user is
     * in.
     */
    private void load(long roomId, int type) {
        ApiClient.get(getLifecycleProvider(), "/chatroom/rank", ApiClient.params("room_id", roomId, "type", type),
                new TypeToken<List<ChatRoomUserEntity>>() {}.getType(), new ApiRequest<List<ChatRoomUserEntity>>(getMvpView(), list -> {
                    ChatRoomWeddingRankView view = getMvpView();
                    if (view == null) {
                        return;
                    }
                    if (list == null || list.isEmpty()) {
                        view.showEmptyView();
                    } else {
                        view.showWeddingRank(list);
                    }
                }, error -> {
                    ChatRoomWeddingRankView view = getMvpView();
                    if (view != null) {
                        view.showError(error.getErrorMsg());
                    }
                }));
    }
}
