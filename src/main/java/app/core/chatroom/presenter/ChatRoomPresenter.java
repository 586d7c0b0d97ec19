package app.core.chatroom.presenter;

import app.core.chatroom.mvp.ChatRoomBasePresenter;

/**
 * The presenter of the plain room screen (and of the lobby that shows a room inline).
 */
public class ChatRoomPresenter extends ChatRoomBasePresenter {
}
