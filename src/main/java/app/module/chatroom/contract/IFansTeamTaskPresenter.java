package app.module.chatroom.contract;

import com.evmebex.android.lib.mvp.basemvps.MvpPresenter;

import app.module.chatroom.callback.LoadingCallback;

/**
 * Loads the fan team's tasks and takes a task's action or jump.
 */
public interface IFansTeamTaskPresenter extends MvpPresenter<IFansTeamTaskView> {

    void loadTaskList(long roomId, long anchorId);

    void requestTaskAction(long roomId, long anchorId);

    void requestTaskJump(long roomId, long anchorId);

    void setLoadingCallback(LoadingCallback callback);
}
