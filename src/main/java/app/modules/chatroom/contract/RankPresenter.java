package app.modules.chatroom.contract;

import com.evmebex.android.lib.mvp.basemvps.MvpPresenter;

/**
 * Loads a ranking of the room: type 1 the day, 2 the week; the secondary one is the charm ranking.
 */
public interface RankPresenter extends MvpPresenter<RankView> {

    void loadRank(int type);

    void loadSecondaryRank(int type);
}
