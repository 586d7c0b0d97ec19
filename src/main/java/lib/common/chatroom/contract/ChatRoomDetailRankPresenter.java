package lib.common.chatroom.contract;

import com.evmebex.android.lib.mvp.basemvps.MvpPresenter;

/**
 * Loads the room's rankings (first tab: contribution, second: charm) and its fans by page.
 */
public interface ChatRoomDetailRankPresenter extends MvpPresenter<ChatRoomDetailRankView> {

    void loadFirstTabRank();

    void loadSecondTabRank();

    void loadRadioFansRank(int page);
}
