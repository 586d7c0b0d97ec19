package app.core.chatroom.contract;

import com.evmebex.android.chatroom.ChatRoomUserEntity;
import com.evmebex.android.lib.mvp.basemvps.MvpView;

import java.util.List;

/**
 * The @-someone picker: the users of the room, all at once or a page at a time.
 */
public interface AtUserView extends MvpView {

    void onAllUsersLoaded(List<ChatRoomUserEntity> userEntityList);

    void onNoMoreUsers();

    void onUserPageLoaded(List<ChatRoomUserEntity> userEntityList);

    void onUserPageFailed();
}
