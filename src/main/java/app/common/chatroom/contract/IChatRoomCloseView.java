package app.common.chatroom.contract;

import com.evmebex.android.chatroom.ChatRoomUserEntity;
import com.evmebex.android.lib.mvp.basemvps.MvpView;

/**
 * The screen shown when a room closes: its owner, and whether the user follows the room.
 */
public interface IChatRoomCloseView extends MvpView {

    void bindSubscribeState(ChatRoomUserEntity entity);

    void onSubscribeSuccess();

    /** The room cannot be subscribed any more. */
    void onSubscribeDisabled();
}
