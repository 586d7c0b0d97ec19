/*
 * Backs the fans screen with three server calls that share one pattern. Each call builds an
 * ApiRequest whose success and error lambdas re-read the attached view and drop the answer if it
 * is gone, records it in pending, then hands it to ApiClient along with getLifecycleProvider().
 * getList turns an absent or empty page into onListEmpty and a filled one into onListLoaded with
 * the server's total. Follow and unfollow both go through relation(), differing only in path and
 * in which view callback receives the new state. cancelRequestOnDestroy cancels everything
 * recorded and empties the list.
 */
package app.core.friends.focuson.presenter;

import com.evmebex.android.friends.bean.FocusonItem;
import com.evmebex.android.friends.bean.FocusonState;
import com.evmebex.android.lib.mvp.MvpBasePresenter;

import java.util.ArrayList;
import java.util.List;

import app.core.base.net.ApiClient;
import app.core.base.net.ApiRequest;
import app.core.friends.focuson.contract.FocusonPresenter;
import app.core.friends.focuson.contract.FocusonView;

/**
 * The fans list: /user/follow/list, /user/follow and /user/unfollow (user_id, source).
 */
public class FocusonPresenterImpl extends MvpBasePresenter<FocusonView> implements FocusonPresenter {
    /**
     * Every request started here, kept so cancelRequestOnDestroy can cancel it; entries stay until
     * that call.
     */
    private final List<ApiRequest<?>> pending = new ArrayList<>();

    @Override
    public void getList(int page, String pageSize, String type, String userId, String targetId, String queryUserId) {
        ApiRequest<FocusonItem> request = new ApiRequest<>(getMvpView(), data -> {
            FocusonView view = getMvpView();
            if (view == null) {
                return;
            }
            if (data == null || data.getList() == null || data.getList().isEmpty()) {
                view.onListEmpty();
            } else {
                view.onListLoaded(data.getTotal(), data.getList());
            }
        }, e -> {
            FocusonView view = getMvpView();
            if (view != null) {
                view.onListFailed();
            }
        });
        pending.add(request);
        ApiClient.get(getLifecycleProvider(), "/user/follow/list", ApiClient.params("page", page, "page_size", pageSize,
                "type", type, "user_id", userId, "target_id", targetId), FocusonItem.class, request);
    }

    @Override
    public void changeRelation(String mid, String source) {
        relation("/user/follow", mid, source, false);
    }

    @Override
    public void changeRelationAfterConfirm(String mid, String source) {
        relation("/user/unfollow", mid, source, true);
    }

    private void relation(String path, String mid, String source, boolean confirmed) {
        ApiRequest<FocusonState> request = new ApiRequest<>(getMvpView(), state -> {
            FocusonView view = getMvpView();
            if (view == null) {
                return;
            }
            // confirmed is true only when coming from changeRelationAfterConfirm, so an unfollow
            // answer goes to onRelationChangedAfterConfirm and a follow answer to
            // onRelationChanged.
            if (confirmed) {
                view.onRelationChangedAfterConfirm(state);
            } else {
                view.onRelationChanged(state);
            }
        }, e -> {
            FocusonView view = getMvpView();
            if (view != null) {
                // A failed follow or unfollow shows the server's message through showError and
                // does not change the list state.
                view.showError(e.getErrorMsg());
            }
        });
        pending.add(request);
        ApiClient.post(getLifecycleProvider(), path, ApiClient.params("user_id", mid, "source", source),
                FocusonState.class, request);
    }

    @Override
    public void cancelRequestOnDestroy() {
        for (ApiRequest<?> request : pending) {
            request.cancel();
        }
        pending.clear();
    }
}
