/*
 * Loads a room's fan-team task list and posts the two task requests, action and jump, for a room
 * and anchor, each through ApiClient tied to the presenter's lifecycle provider. Only the list
 * load reports progress: it calls the optional loading callback's onLoadStart before the request
 * and onLoadFinished through finished() on both success and failure. Each response fetches the
 * view again when it arrives and drops the result if no view is attached; errors pass the server's
 * message to showError.
 */
package app.module.chatroom.presenter;

import com.evmebex.android.lib.mvp.MvpBasePresenter;
import com.evmebex.chatroom.entity.radio.FansTeamTaskEntity;

import app.core.base.net.ApiClient;
import app.core.base.net.ApiRequest;
import app.module.chatroom.callback.LoadingCallback;
import app.module.chatroom.contract.IFansTeamTaskPresenter;
import app.module.chatroom.contract.IFansTeamTaskView;

/**
 * The fan team's tasks (/chatroom/fans/tasks) and their actions (/chatroom/fans/task/action,
 * /chatroom/fans/task/jump).
 */
public class FansTeamTaskPresenter extends MvpBasePresenter<IFansTeamTaskView> implements IFansTeamTaskPresenter {
    /**
     * Null until setLoadingCallback is called; while null, the start and end of a list load go
     * unreported.
     */
    private LoadingCallback loadingCallback;

    @Override
    public void setLoadingCallback(LoadingCallback callback) {
        this.loadingCallback = callback;
    }

    @Override
    public void loadTaskList(long roomId, long anchorId) {
        if (loadingCallback != null) {
            loadingCallback.onLoadStart();
        }
        ApiClient.get(getLifecycleProvider(), "/chatroom/fans/tasks", ApiClient.params("room_id", roomId, "anchor_id", anchorId),
                FansTeamTaskEntity.class, new ApiRequest<FansTeamTaskEntity>(getMvpView(), entity -> {
                    // Runs before the view check, so the loading state ends even when no view is
                    // left to take the list.
                    finished();
                    // The view is looked up again here rather than captured, since it may have
                    // detached while the request ran.
                    IFansTeamTaskView view = getMvpView();
                    if (view != null) {
                        view.onTaskListLoaded(entity);
                    }
                }, error -> {
                    finished();
                    IFansTeamTaskView view = getMvpView();
                    if (view != null) {
                        view.showError(error.getErrorMsg());
                    }
                }));
    }

    @Override
    public void requestTaskAction(long roomId, long anchorId) {
        // A successful action tells the view twice: that a task's status changed and that the list
        // needs loading again. The posts use no loading callback.
        ApiClient.post(getLifecycleProvider(), "/chatroom/fans/task/action", ApiClient.params("room_id", roomId, "anchor_id", anchorId),
                null, new ApiRequest<Object>(getMvpView(), ignored -> {
                    IFansTeamTaskView view = getMvpView();
                    if (view != null) {
                        view.onTaskStatusChanged();
                        view.onTaskRefreshRequired();
                    }
                }, error -> {
                    IFansTeamTaskView view = getMvpView();
                    if (view != null) {
                        view.showError(error.getErrorMsg());
                    }
                }));
    }

    @Override
    public void requestTaskJump(long roomId, long anchorId) {
        // A jump only reports that task data changed; unlike requestTaskAction it asks for no list
        // refresh.
        ApiClient.post(getLifecycleProvider(), "/chatroom/fans/task/jump", ApiClient.params("room_id", roomId, "anchor_id", anchorId),
                null, new ApiRequest<Object>(getMvpView(), ignored -> {
                    IFansTeamTaskView view = getMvpView();
                    if (view != null) {
                        view.onTaskDataChanged();
                    }
                }, error -> {
                    IFansTeamTaskView view = getMvpView();
                    if (view != null) {
                        view.showError(error.getErrorMsg());
                    }
                }));
    }

    /**
     * Shared by both outcomes of loadTaskList, so each started load is matched by exactly one
     * finish.
     */
    private void finished() {
        if (loadingCallback != null) {
            loadingCallback.onLoadFinished();
        }
    }
}
