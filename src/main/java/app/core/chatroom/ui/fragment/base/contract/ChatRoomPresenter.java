package app.core.chatroom.ui.fragment.base.contract;

import app.module.chatroom.fragment.room.base.mvp.Presenter;

/**
 * The presenter of a new-play room screen: joining the room.
 */
public interface ChatRoomPresenter extends Presenter {

    /**
     * Joins the room; the screen hears back through onJoinRoomSuccess / onJoinRoomFailed.
     *
     * @param flushLocalData whether the screen must drop what it shows and take the answer whole
     */
    void joinRoom(long roomId, String topic, String password, boolean flushLocalData);
}
