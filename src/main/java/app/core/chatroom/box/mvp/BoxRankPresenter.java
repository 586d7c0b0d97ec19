package app.core.chatroom.box.mvp;

import com.evmebex.android.lib.mvp.basemvps.MvpPresenter;

public interface BoxRankPresenter extends MvpPresenter<BoxRankView> {
    /** type 1: by points won, 2: by boxes opened. */
    void requestRank(long userId, int type);
}
