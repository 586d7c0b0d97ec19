package app.common.chatroom.mvp.rank;

import com.evmebex.android.lib.mvp.basemvps.MvpPresenter;

/**
 * Loads a room's contribution list: today's or since the room opened.
 */
public interface RoomRankListPresenter extends MvpPresenter<RoomRankListView> {

    void loadDailyRank(long chatRoomId);

    void loadTotalRank(long chatRoomId);
}
