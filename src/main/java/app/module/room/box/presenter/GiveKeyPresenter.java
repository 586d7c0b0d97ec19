package app.module.room.box.presenter;

import com.evmebex.android.lib.mvp.basemvps.MvpPresenter;

public interface GiveKeyPresenter extends MvpPresenter<GiveKeyView> {
    /** type 1 room, 2 friends, 3 follows, 4 fans; offset from 0. */
    void loadUsers(int type, long roomId, int offset);

    void requestBalance();

    void giveKeys(long roomId, String userId, int count);
}
