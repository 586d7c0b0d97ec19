package core.common.chatroom.mvp.room.poker.presenter;

import com.evmebex.android.game.poker.PokerGameResult;
import com.evmebex.chatroom.entity.msglist.ChatRoomMsgBean;

import java.util.List;

import shared.core.chatroom.presenter.fragment.game.FragmentView;

/** The landlord poker room screen as its presenter sees it. */
public interface PokerView<P extends PokerPresenter> extends FragmentView<P> {
    /** The chat panel's quick phrases. */
    void onPhrasesLoaded(List<String> phrases);

    void onMessageSent(String messageId, ChatRoomMsgBean message);

    /** The settlement of the game just over (and its JSON for the result page). */
    void onGameResult(PokerGameResult result, String message);
}
