package core.common.chatroom.contract;

import com.evmebex.android.lib.mvp.basemvps.MvpPresenter;

/**
 * Loads the seat queue of a room and withdraws the current user's request.
 */
public interface ApplySeatQueuePresenter extends MvpPresenter<ApplySeatQueueView> {

    void loadApplySeatQueue(long roomId, int queueType);

    void cancelApplySeat(long roomId);
}
