/*
 * Requests one page of a companion's comments for the given game and passes the parsed page to the
 * view. A failure shows the server's message and then signals onLoadFailed.
 */
package app.core.play.replay.presenter;

import com.evmebex.android.lib.mvp.MvpBasePresenter;
import com.evmebex.android.replay.entity.MasterCommentBean;

import app.core.base.net.ApiClient;
import app.core.base.net.ApiRequest;
import app.core.play.replay.contract.MasterCommentPresenter;
import app.core.play.replay.contract.MasterCommentView;

/**
 * A companion's comments: /order/god/comments (god_id, game_id, page).
 */
public class MasterCommentPresenterImpl extends MvpBasePresenter<MasterCommentView> implements MasterCommentPresenter {

    @Override
    public void loadComments(String godId, int gameId, int page) {
        ApiClient.get(getLifecycleProvider(), "/order/god/comments", ApiClient.params("god_id", godId, "game_id", gameId, "page", page),
                MasterCommentBean.class, new ApiRequest<MasterCommentBean>(getMvpView(), data -> {
                    // The view is read again inside the callback because it may have been detached
                    // while the request was in flight. Each callback in these presenters does the
                    // same null check.
                    MasterCommentView v = getMvpView();
                    if (v != null) {
                        v.showComments(data);
                    }
                }, e -> {
                    MasterCommentView v = getMvpView();
                    if (v != null) {
                        v.showError(e.getErrorMsg());
                        v.onLoadFailed();
                    }
                }));
    }
}
