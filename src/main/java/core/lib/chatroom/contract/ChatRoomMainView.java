package core.lib.chatroom.contract;

import com.evmebex.android.chatroom.MainTabChatRoomData;
import com.evmebex.android.lib.mvp.basemvps.MvpView;

/**
 * The chat room home: the rooms of a tab.
 */
public interface ChatRoomMainView extends MvpView {

    void onRoomsLoaded(int position, MainTabChatRoomData data);

    void onRoomsFailed(int position, String message);
}
