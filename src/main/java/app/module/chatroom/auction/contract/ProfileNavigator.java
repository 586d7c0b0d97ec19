package app.module.chatroom.auction.contract;

import com.evmebex.android.lib.mvp.basemvps.MvpPresenter;

/**
 * The presenter side of the taken-records list of an auction room (the name the list's fragment
 * gives its presenter type).
 */
public interface ProfileNavigator extends MvpPresenter<TakenRecordsView> {

    void loadTakenRecords(int roomId);
}
