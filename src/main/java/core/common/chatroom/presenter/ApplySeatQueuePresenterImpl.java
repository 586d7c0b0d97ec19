/*
 * Sends the seat-queue requests through ApiClient, bound to the presenter's lifecycle provider.
 * Each answer is passed to the view only while a view is still attached.
 */
package core.common.chatroom.presenter;

import com.evmebex.android.lib.mvp.MvpBasePresenter;
import com.evmebex.chatroom.entity.ApplySeatQueue;

import app.core.base.net.ApiClient;
import app.core.base.net.ApiRequest;
import core.common.chatroom.contract.ApplySeatQueuePresenter;
import core.common.chatroom.contract.ApplySeatQueueView;

/**
 * The seat queue from the server (/chatroom/apply/queue) and the withdrawal of a request
 * (/chatroom/apply/cancel).
 */
public class ApplySeatQueuePresenterImpl extends MvpBasePresenter<ApplySeatQueueView> implements ApplySeatQueuePresenter {

    @Override
    public void loadApplySeatQueue(long roomId, int queueType) {
        // Both the success path and the error path end with loadCompleted, so the view can stop
        // loading whatever the outcome. Each callback reads getMvpView again, because the view may
        // have detached before the answer arrives.
        ApiClient.get(getLifecycleProvider(), "/chatroom/apply/queue", ApiClient.params("room_id", roomId, "type", queueType),
                ApplySeatQueue.class, new ApiRequest<ApplySeatQueue>(getMvpView(), queue -> {
                    ApplySeatQueueView view = getMvpView();
                    if (view != null) {
                        view.onApplySeatQueueLoaded(queue);
                        view.loadCompleted();
                    }
                }, error -> {
                    ApplySeatQueueView view = getMvpView();
                    if (view != null) {
                        view.showError(error.getErrorMsg());
                        view.loadCompleted();
                    }
                }));
    }

    @Override
    public void cancelApplySeat(long roomId) {
        // The data callback ignores its result, and the view hears the InfoCaller from the second
        // callback instead. An error only shows its message, with no completion call.
        ApiClient.post(getLifecycleProvider(), "/chatroom/apply/cancel", ApiClient.params("room_id", roomId), null,
                new ApiRequest<Object>(getMvpView(), ignored -> {
                }, caller -> {
                    ApplySeatQueueView view = getMvpView();
                    if (view != null) {
                        view.onCancelApplySeatResult(caller);
                    }
                }, error -> {
                    ApplySeatQueueView view = getMvpView();
                    if (view != null) {
                        view.showError(error.getErrorMsg());
                    }
                }));
    }
}
