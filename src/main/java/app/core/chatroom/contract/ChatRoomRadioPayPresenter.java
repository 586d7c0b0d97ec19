package app.core.chatroom.contract;

import com.evmebex.android.lib.mvp.basemvps.MvpPresenter;

/**
 * Loads the fan-team privileges of a radio room.
 */
public interface ChatRoomRadioPayPresenter extends MvpPresenter<ChatRoomRadioPayView> {

    void requestFansPrivileges(String roomId);
}
