/*
 * Binds the person-room presenter to the murder fragment and takes on the murder presenter
 * interface. That interface declares nothing beyond the topic room's presenter contract, so all
 * behaviour is inherited.
 */
package app.core.chatroom.ui.fragment.newplay.person.murder;

import com.evmebex.chatroom.fragment.chatroom.base.newplay.murder.ChatRoom4MurderFragment;

import app.core.chatroom.fragment.play.person.room.contract.ChatRoomPersonPresenter;

/**
 * The murder room's presenter: the topic room's (joining, seats, mic).
 */
public class MurderPresenterImpl extends ChatRoomPersonPresenter<ChatRoom4MurderFragment>
        implements GameMurderContract.MurderPresenter {

    public MurderPresenterImpl(ChatRoom4MurderFragment view) {
        super(view);
    }
}
