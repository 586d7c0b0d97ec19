package app.module.chatroom.contract;

import com.evmebex.android.lib.mvp.basemvps.MvpView;
import com.evmebex.chatroom.entity.radio.FansTeamTaskEntity;

/**
 * The fan team's tasks of a radio room.
 */
public interface IFansTeamTaskView extends MvpView {

    void onTaskListLoaded(FansTeamTaskEntity entity);

    /** A task's state changed (an action was taken). */
    void onTaskStatusChanged();

    /** The list must be loaded again. */
    void onTaskRefreshRequired();

    void onTaskDataChanged();
}
