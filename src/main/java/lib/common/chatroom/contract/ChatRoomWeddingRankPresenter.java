package lib.common.chatroom.contract;

import com.evmebex.android.lib.mvp.basemvps.MvpPresenter;

/**
 * Loads the wedding room's heat (gifts received) and blessing (gifts sent) rankings.
 */
public interface ChatRoomWeddingRankPresenter extends MvpPresenter<ChatRoomWeddingRankView> {

    void loadHeatRank(long roomId);

    void loadBlessingRank(long roomId);
}
