package app.base.room.mvp.chatroom.newplay.person.contract;

import app.core.chatroom.fragment.play.person.room.contract.ChatRoomPresenter;

/**
 * The presenter of the topic room screen (ChatRoom4NewPersonFragment): it also sends the room's
 * game commands and loads the seats page after a user.
 */
public interface NewPersonPresenter extends ChatRoomPresenter {

    /** A game command of the room (params: its JSON map or null). */
    void sendCommand(long roomId, int command, Object params);

    /** Loads the next page of the room's users, after the given user (refresh: from the start). */
    void kickUser(long roomId, long afterUserId, boolean refresh);
}
