/*
 * Requests a rank list through BoxConfigApi for a user and rank type and shows it, its empty state
 * or its error state.
 */
package app.core.chatroom.box.mvp;

import com.evmebex.android.lib.mvp.MvpBasePresenter;

import app.core.base.net.ApiRequest;
import app.shared.room.api.BoxConfigApi;

/** Loads the rank; no rows (and no own row) is the empty state, a failure the error state. */
public class BoxRankPresenterImpl extends MvpBasePresenter<BoxRankView> implements BoxRankPresenter {

    @Override
    public void requestRank(long userId, int type) {
        BoxConfigApi.getInstance().loadRank(getLifecycleProvider(), userId, type, new ApiRequest<>(getMvpView(), info -> {
            BoxRankView view = getMvpView();
            // Nothing happens once the view is detached.
            if (view == null) {
                return;
            }
            // An answer with only the user's own rank and no list rows still shows; the empty
            // state needs both to be missing.
            if (info == null || ((info.getRank() == null || info.getRank().isEmpty()) && info.getMy_rank() == null)) {
                view.showEmptyState();
            } else {
                view.showRankInfo(info);
            }
        }, error -> {
            BoxRankView view = getMvpView();
            if (view != null) {
                view.showErrorState();
            }
        }));
    }
}
