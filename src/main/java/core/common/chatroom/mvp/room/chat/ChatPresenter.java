package core.common.chatroom.mvp.room.chat;

import java.util.List;

import app.core.chatroom.message.ChatRoomMessenger;
import shared.core.chatroom.presenter.fragment.game.FragmentPresenter;
import shared.core.chatroom.presenter.fragment.game.FragmentView;

/** A game room screen's presenter that also sends the player's chat lines to the room. */
public class ChatPresenter<V extends FragmentView> extends FragmentPresenter<V> {

    public ChatPresenter(V view) {
        super(view);
    }

    public void sendMessage(String chatRoomId, String listId, String text, int voiceTime, List<Integer> atUserImids) {
        ChatRoomMessenger.getInstance().sendTextMessage(text);
    }
}
