/*
 * Sends a room's seat-application requests to the server through ApiClient and passes each answer
 * to the attached ApplyListView. Every request is tied to the presenter's lifecycle provider.
 * Every handler reads getMvpView again when the answer comes, so an answer that arrives after the
 * view has gone is dropped. Loading the list and seating an applicant report through success
 * handlers. Cancelling, clearing and rejecting report through the InfoCaller handler, and their
 * success handlers do nothing. Any failure goes through showError, which passes only the error
 * message on.
 */
package core.module.chatroom.presenter;

import com.evmebex.android.lib.mvp.MvpBasePresenter;
import com.evmebex.android.lib.retrofit.InfoCaller;
import com.evmebex.chatroom.entity.ApplySeatList;

import app.core.base.net.ApiClient;
import app.core.base.net.ApiRequest;
import core.module.chatroom.contract.ApplyListPresenter;
import core.module.chatroom.contract.ApplyListView;

/**
 * Seat applications of an auction room: the list (/chatroom/apply/seats), cancelling one's own
 * (/chatroom/apply/cancel), clearing the list (/chatroom/apply/clear), putting an applicant on a
 * seat (/chatroom/seat/invite) and turning one down (/chatroom/apply/reject).
 */
public class ApplyListPresenterImpl extends MvpBasePresenter<ApplyListView> implements ApplyListPresenter {

    @Override
    public void loadApplySeatList(long roomId, int seatType) {
        // The parsed ApplySeatList goes to the view unchanged; room id and seat type are sent as
        // request parameters.
        ApiClient.get(getLifecycleProvider(), "/chatroom/apply/seats", ApiClient.params("room_id", roomId, "seat_type", seatType),
                ApplySeatList.class, new ApiRequest<ApplySeatList>(getMvpView(), list -> {
                    ApplyListView v = getMvpView();
                    if (v != null) {
                        v.onApplySeatList(list);
                    }
                }, this::showError));
    }

    @Override
    public void cancelApply(long roomId) {
        // The result reaches the view as an InfoCaller through seatOperationResult. clearSeats
        // shares this path, so the callback alone does not tell the view which of the two calls
        // answered.
        ApiClient.post(getLifecycleProvider(), "/chatroom/apply/cancel", ApiClient.params("room_id", roomId),
                null, new ApiRequest<Object>(getMvpView(), ignored -> {
                }, this::seatOperationResult, this::showError));
    }

    @Override
    public void clearSeats(long roomId, int seatType) {
        ApiClient.post(getLifecycleProvider(), "/chatroom/apply/clear", ApiClient.params("room_id", roomId, "seat_type", seatType),
                null, new ApiRequest<Object>(getMvpView(), ignored -> {
                }, this::seatOperationResult, this::showError));
    }

    @Override
    public void holdOnSeat(String params) {
        // The caller builds the params string, and it is sent unchanged as one field named params.
        ApiClient.post(getLifecycleProvider(), "/chatroom/seat/invite", ApiClient.params("params", params),
                null, new ApiRequest<Object>(getMvpView(), ignored -> {
                    ApplyListView v = getMvpView();
                    if (v != null) {
                        v.onHoldOnSeatSuccess();
                    }
                }, this::showError));
    }

    @Override
    public void rejectApply(long roomId, String userId) {
        ApiClient.post(getLifecycleProvider(), "/chatroom/apply/reject", ApiClient.params("room_id", roomId, "user_id", userId),
                null, new ApiRequest<Object>(getMvpView(), ignored -> {
                }, caller -> {
                    ApplyListView v = getMvpView();
                    if (v != null) {
                        v.onRejectApplyResult(caller);
                    }
                }, this::showError));
    }

    private void seatOperationResult(InfoCaller caller) {
        ApplyListView v = getMvpView();
        if (v != null) {
            v.onSeatOperationResult(caller);
        }
    }

    /**
     * A null error still reaches the view, as a null message.
     */
    private void showError(com.evmebex.android.lib.retrofit.ApiException error) {
        ApplyListView v = getMvpView();
        if (v != null) {
            v.showError(error == null ? null : error.getErrorMsg());
        }
    }
}
