package app.common.chatroom.mvp.rank;

import com.evmebex.android.lib.mvp.basemvps.MvpView;
import com.evmebex.chatroom.view.rankview.RankUserEntity;

/**
 * A room's daily or total contribution list.
 */
public interface RoomRankListView extends MvpView {

    void showRoomRank(RankUserEntity rankUserEntity);

    void showEmpty();
}
