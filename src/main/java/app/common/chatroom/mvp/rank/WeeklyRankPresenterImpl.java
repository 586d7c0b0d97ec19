/*
 * Each loadWeeklyRank call sends one GET with the room id, the rank type and the host id. It hands
 * the WeeklyRank result, or the error message followed by the empty state, to the view attached
 * when the answer comes.
 */
package app.common.chatroom.mvp.rank;

import com.evmebex.android.lib.mvp.MvpBasePresenter;
import com.evmebex.chatroom.entity.WeeklyRank;

import app.core.base.net.ApiClient;
import app.core.base.net.ApiRequest;

/**
 * The room's weekly list from the server (/chatroom/rank/weekly): the rows and the caller's row.
 */
public class WeeklyRankPresenterImpl extends MvpBasePresenter<WeeklyRankView> implements WeeklyRankPresenter {

    @Override
    public void loadWeeklyRank(long chatRoomId, String rankType, String hostId) {
        WeeklyRankView view = getMvpView();
        // A null hostId is sent as an empty string, so the host_id parameter is always present.
        ApiClient.get(getLifecycleProvider(), "/chatroom/rank/weekly",
                ApiClient.params("room_id", chatRoomId, "type", rankType, "host_id", hostId == null ? "" : hostId),
                WeeklyRank.class, new ApiRequest<WeeklyRank>(view, result -> {
                    // The view is read again at answer time; if it has been detached, the result
                    // is dropped.
                    WeeklyRankView v = getMvpView();
                    if (v != null) {
                        v.showWeeklyRank(result);
                    }
                }, error -> {
                    WeeklyRankView v = getMvpView();
                    if (v != null) {
                        v.showError(error.getErrorMsg());
                        v.showEmpty();
                    }
                }));
    }
}
