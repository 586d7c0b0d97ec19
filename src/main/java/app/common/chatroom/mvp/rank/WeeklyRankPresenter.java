package app.common.chatroom.mvp.rank;

import com.evmebex.android.lib.mvp.basemvps.MvpPresenter;

/**
 * Loads a room's weekly list of a rank type (1 gifts received, 2 gifts given).
 */
public interface WeeklyRankPresenter extends MvpPresenter<WeeklyRankView> {

    void loadWeeklyRank(long chatRoomId, String rankType, String hostId);
}
