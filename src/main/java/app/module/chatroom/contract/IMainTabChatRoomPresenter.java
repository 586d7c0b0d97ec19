package app.module.chatroom.contract;

import com.evmebex.android.lib.mvp.basemvps.MvpPresenter;

/**
 * Loads a page of the rooms of a tag.
 */
public interface IMainTabChatRoomPresenter extends MvpPresenter<IMainTabChatRoomView> {

    void loadRooms(int offset, String tag);
}
