package app.common.room.ui.play.person.game.contract;

import com.evmebex.chatroom.fragment.chatroom.base.newplay.bombcat.ChatRoom4PersonBombCatFragment;

import app.core.chatroom.fragment.play.person.room.contract.ChatRoomPersonPresenter;

/**
 * The presenter of the bomb-cat topic room: the topic room's (joining, seats, mic).
 */
public class MessageStore2 extends ChatRoomPersonPresenter<ChatRoom4PersonBombCatFragment> {

    public MessageStore2(ChatRoom4PersonBombCatFragment view) {
        super(view);
    }
}
