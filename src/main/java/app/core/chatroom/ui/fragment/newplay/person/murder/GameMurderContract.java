package app.core.chatroom.ui.fragment.newplay.person.murder;

import app.core.chatroom.fragment.play.person.room.contract.ChatRoomPersonView;
import app.core.chatroom.fragment.play.person.room.contract.ChatRoomPresenter;

/**
 * The murder (script) room: its screen hosts the script game's React Native scene over a topic
 * room, and its presenter is the topic room's.
 */
public interface GameMurderContract {

    interface MurderPresenter extends ChatRoomPresenter {
    }

    interface MurderView<P> extends ChatRoomPersonView<P> {

        /** The room left the game mode: the scene closes and the room stands by. */
        void exitGameMode();

        void refreshPlayState();

        void refreshPlayPanel();
    }
}
