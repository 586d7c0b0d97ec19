package core.lib.chatroom.contract;

import com.evmebex.android.lib.mvp.basemvps.MvpPresenter;

/**
 * Loads the rooms of a tab of the chat room home.
 */
public interface ChatRoomMainPresenter extends MvpPresenter<ChatRoomMainView> {

    /** The rooms of tab position, of the given room class ("" for all). */
    void loadRoomData(int position, String homeClass);

    default void loadRooms(int position, String homeClass) {
        loadRoomData(position, homeClass);
    }
}
