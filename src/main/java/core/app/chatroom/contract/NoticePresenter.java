package core.app.chatroom.contract;

import com.evmebex.android.lib.mvp.basemvps.MvpPresenter;

/**
 * Loads the notice of a room.
 */
public interface NoticePresenter extends MvpPresenter<NoticeView> {

    void loadNotice(long roomId);
}
