package app.modules.chatroom.presenter;

import app.core.chatroom.presenter.ChatRoomPresenter;

/**
 * The appointment room's presenter (the room calls of the plain room).
 */
public class AppointmentPresenter extends ChatRoomPresenter {
}
