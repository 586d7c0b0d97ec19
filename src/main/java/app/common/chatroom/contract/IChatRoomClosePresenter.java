package app.common.chatroom.contract;

import com.evmebex.android.lib.mvp.basemvps.MvpPresenter;

/**
 * Loads the closed room's owner and subscribes to the room.
 */
public interface IChatRoomClosePresenter extends MvpPresenter<IChatRoomCloseView> {

    void requestCloseInfo(String roomId, String userId);

    void subscribe(long roomId, String source);
}
