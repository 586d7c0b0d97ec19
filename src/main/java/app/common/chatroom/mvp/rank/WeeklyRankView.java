/*
 * Receives the weekly list, or switches to an empty state after a failed load.
 */
package app.common.chatroom.mvp.rank;

import com.evmebex.android.lib.mvp.basemvps.MvpView;
import com.evmebex.chatroom.entity.WeeklyRank;

/**
 * A room's weekly list.
 */
public interface WeeklyRankView extends MvpView {

    void showWeeklyRank(WeeklyRank result);

    void showEmpty();
}
