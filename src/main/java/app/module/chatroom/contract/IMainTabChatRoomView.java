package app.module.chatroom.contract;

import com.evmebex.android.chatroom.MainTabChatRoomData;
import com.evmebex.android.lib.mvp.basemvps.MvpView;

/**
 * A list of rooms of one tag, loaded page by page (loadType 0: the first page).
 */
public interface IMainTabChatRoomView extends MvpView {

    void onRoomsLoaded(int loadType, MainTabChatRoomData roomsData);

    void onRoomsFailed(int loadType, String msg);
}
