package app.core.chatroom.contract;

import com.evmebex.android.lib.mvp.basemvps.MvpPresenter;

/**
 * Loads the two rankings of a room (1: the contribution ranking, 2: the charm ranking).
 */
public interface ChatRoomRankPresenter extends MvpPresenter<ChatRoomRankView> {

    void requestFirstRank(long roomId);

    void requestSecondRank(long roomId);
}
