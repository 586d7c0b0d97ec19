/*
 * Both public methods pass a period string to load. load sends one GET with the room id and that
 * period. It routes the RankUserEntity result, or the error, to whichever view is attached when
 * the answer arrives.
 */
package app.common.chatroom.mvp.rank;

import com.evmebex.android.lib.mvp.MvpBasePresenter;
import com.evmebex.chatroom.view.rankview.RankUserEntity;

import app.core.base.net.ApiClient;
import app.core.base.net.ApiRequest;

/**
 * The room's contribution list from the server (/chatroom/rank/room, period "day" or "total"):
 * the rows and the caller's own row.
 */
public class RoomRankListPresenterImpl extends MvpBasePresenter<RoomRankListView> implements RoomRankListPresenter {

    @Override
    public void loadDailyRank(long chatRoomId) {
        load(chatRoomId, "day");
    }

    @Override
    public void loadTotalRank(long chatRoomId) {
        load(chatRoomId, "total");
    }

    private void load(long chatRoomId, String period) {
        RoomRankListView view = getMvpView();
        ApiClient.get(getLifecycleProvider(), "/chatroom/rank/room", ApiClient.params("room_id", chatRoomId, "period", period),
                RankUserEntity.class, new ApiRequest<RankUserEntity>(view, result -> {
                    // The view is read again here because it may have been detached while the
                    // request ran; without a view the result is dropped.
                    RoomRankListView v = getMvpView();
                    if (v != null) {
                        v.showRoomRank(result);
                    }
                }, error -> {
                    RoomRankListView v = getMvpView();
                    if (v != null) {
                        // On failure, the view shows the server's message and also switches to its
                        // empty state.
                        v.showError(error.getErrorMsg());
                        v.showEmpty();
                    }
                }));
    }
}
