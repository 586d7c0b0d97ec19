/*
 * Sends the room's seat-application requests through ApiClient, tied to the presenter's lifecycle,
 * and reports results to the attached ApplyListView. Each callback fetches the view again rather
 * than keeping the one from the call, so a view detached while a request runs gets nothing. A
 * clear is followed by a fresh load of the list. Placing an applicant removes the selected row
 * only when the server reports success.
 */
package app.core.chatroom.presenter;

import com.evmebex.android.lib.mvp.MvpBasePresenter;
import com.evmebex.chatroom.entity.ApplySeatList;

import app.core.base.net.ApiClient;
import app.core.base.net.ApiRequest;
import app.core.chatroom.contract.ApplyListPresenter;
import app.core.chatroom.contract.ApplyListView;

/**
 * Seat applications: the list (/chatroom/apply/seats), clearing it (/chatroom/apply/clear), putting
 * an applicant on a seat (/chatroom/seat/invite) and turning one down (/chatroom/apply/reject).
 */
public class ApplyListPresenterImpl extends MvpBasePresenter<ApplyListView> implements ApplyListPresenter {

    @Override
    public void loadApplyList(long roomId, int seatType) {
        // Loading is shown only if a view is attached at call time, and both outcomes hide it
        // again.
        ApplyListView view = getMvpView();
        if (view != null) {
            view.showLoading();
        }
        ApiClient.get(getLifecycleProvider(), "/chatroom/apply/seats", ApiClient.params("room_id", roomId, "seat_type", seatType),
                ApplySeatList.class, new ApiRequest<ApplySeatList>(view, list -> {
                    ApplyListView v = getMvpView();
                    if (v != null) {
                        v.hideLoading();
                        v.showApplyList(list);
                    }
                }, error -> {
                    ApplyListView v = getMvpView();
                    if (v != null) {
                        v.hideLoading();
                        v.showError(error.getErrorMsg());
                    }
                }));
    }

    @Override
    public void clearApplyList(long roomId, int seatType) {
        // On success the list is loaded again with the same room and seat type, which shows
        // loading again and replaces the rows.
        ApiClient.post(getLifecycleProvider(), "/chatroom/apply/clear", ApiClient.params("room_id", roomId, "seat_type", seatType),
                null, new ApiRequest<Object>(getMvpView(), ignored -> loadApplyList(roomId, seatType), error -> {
                    ApplyListView v = getMvpView();
                    if (v != null) {
                        v.showError(error.getErrorMsg());
                    }
                }));
    }

    @Override
    public void submitAdminRequest(String params) {
        ApiClient.post(getLifecycleProvider(), "/chatroom/seat/invite", ApiClient.params("params", params),
                null, new ApiRequest<Object>(getMvpView(), ignored -> {
                }, caller -> {
                    ApplyListView v = getMvpView();
                    if (v != null) {
                        // The second callback gets the server's result. The selected row is
                        // dropped only on success, but onKickResult receives the result either
                        // way.
                        if (caller.isSuccess()) {
                            v.removeSelectedItem();
                        }
                        v.onKickResult(caller);
                    }
                }, error -> {
                    ApplyListView v = getMvpView();
                    if (v != null) {
                        v.showError(error.getErrorMsg());
                    }
                }));
    }

    @Override
    public void rejectApply(long roomId, String userId) {
        ApiClient.post(getLifecycleProvider(), "/chatroom/apply/reject", ApiClient.params("room_id", roomId, "user_id", userId),
                null, new ApiRequest<Object>(getMvpView(), ignored -> {
                }, caller -> {
                    ApplyListView v = getMvpView();
                    if (v != null) {
                        // A rejection removes no row here; only onRejectResult is told.
                        v.onRejectResult(caller);
                    }
                }, error -> {
                    ApplyListView v = getMvpView();
                    if (v != null) {
                        v.showError(error.getErrorMsg());
                    }
                }));
    }
}
