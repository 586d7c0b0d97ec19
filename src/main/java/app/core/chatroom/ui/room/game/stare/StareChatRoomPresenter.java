package app.core.chatroom.ui.room.game.stare;

import com.evmebex.android.game.poker.PokerGameResult;
import com.google.gson.Gson;

import java.util.List;

import app.core.base.net.ApiRequest;
import app.core.chatroom.api.ChatRoomApi;
import app.core.chatroom.message.ChatRoomMessenger;
import app.game.stare.sdk.event.StareEventCenter;
import shared.core.chatroom.presenter.fragment.game.FragmentPresenter;

/**
 * The stare room screen's presenter: joins the room as a game room does, sends the player's chat
 * lines, follows the game's pushes and fetches the settlement of a finished game (mode 6).
 */
public class StareChatRoomPresenter extends FragmentPresenter<StareChatRoomView> {

    public StareChatRoomPresenter(StareChatRoomView view) {
        super(view);
    }

    public void sendMessage(String messageId, String content, String atWho, int animId, List<Integer> atWhos) {
        ChatRoomMessenger.getInstance().sendTextMessage(content);
    }

    /** The screen receives the game's pushes from now on. */
    public void subscribeGame() {
        if (getView() instanceof app.game.stare.sdk.event.callback.EmoticonsBinder) {
            StareEventCenter.getInstance().register((app.game.stare.sdk.event.callback.EmoticonsBinder) getView());
        }
    }

    public void fetchGameResult(String boardUid, long uid) {
        ChatRoomApi.getInstance().fetchMode6Result(null, boardUid, String.valueOf(uid),
                new ApiRequest<PokerGameResult>(null, result -> getView().onGameResult(getView(), new Gson().toJson(result))));
    }
}
