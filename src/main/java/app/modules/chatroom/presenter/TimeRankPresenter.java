/*
 * Both load methods lead into one GET of the room's ranking and differ only in the kind sent; the
 * caller's type goes out as the period. The view is told it is loading, then gets either the list,
 * the empty notice or the error.
 */
package app.modules.chatroom.presenter;

import com.evmebex.android.chatroom.ChatRoomUserEntity;
import com.evmebex.android.lib.mvp.MvpBasePresenter;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import app.core.base.net.ApiClient;
import app.core.base.net.ApiRequest;
import app.core.chatroom.manager.ChatRoomManager;
import app.modules.chatroom.contract.RankPresenter;
import app.modules.chatroom.contract.RankView;

/**
 * The room's rankings by period (/chatroom/rank; kind 1 contribution, 2 charm).
 */
public class TimeRankPresenter extends MvpBasePresenter<RankView> implements RankPresenter {

    @Override
    public void loadRank(int type) {
        load(1, type);
    }

    @Override
    public void loadSecondaryRank(int type) {
        load(2, type);
    }

    /**
     * The kind selects contribution (1) or charm (2), and the period is passed through unchecked,
     * e.g. loadSecondaryRank(2) sends type=2, period=2.
     */
    private void load(int kind, int period) {
        RankView view = getMvpView();
        // With no view attached the spinner is skipped, but the request is still sent.
        if (view != null) {
            view.showLoading();
        }
        ApiClient.get(getLifecycleProvider(), "/chatroom/rank",
                ApiClient.params("room_id", ChatRoomManager.getInstance().getRoomId(), "type", kind, "period", period),
                new TypeToken<List<ChatRoomUserEntity>>() {}.getType(), new ApiRequest<List<ChatRoomUserEntity>>(view, list -> {
                    // The view is fetched again here because it may have detached while the
                    // request ran.
                    RankView v = getMvpView();
                    if (v == null) {
                        return;
                    }
                    v.dismissLoading();
                    if (list == null || list.isEmpty()) {
                        v.onRankListEmpty();
                    } else {
                        v.onRankListLoaded(list);
                    }
                }, error -> {
                    RankView v = getMvpView();
                    if (v != null) {
                        v.dismissLoading();
                        v.showError(error.getErrorMsg());
                    }
                }));
    }
}
