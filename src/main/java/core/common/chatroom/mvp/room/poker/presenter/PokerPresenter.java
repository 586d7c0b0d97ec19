package core.common.chatroom.mvp.room.poker.presenter;

import com.evmebex.android.game.poker.PokerGameResult;
import com.google.gson.Gson;

import app.core.base.net.ApiRequest;
import app.core.chatroom.api.ChatRoomApi;
import core.common.chatroom.mvp.room.chat.ChatPresenter;
import core.game.poker.module.net.callback.PokerListener;
import core.game.poker.module.net.dispatch.PokerDispatcher;

/**
 * The landlord poker room screen's presenter: joins the room as a game room does, sends chat
 * lines, follows the game's pushes and fetches the settlement of a finished game (mode 5).
 */
public class PokerPresenter<V extends PokerView> extends ChatPresenter<V> {

    public PokerPresenter(V view) {
        super(view);
    }

    /** The screen receives the game's pushes from now on. */
    public void refresh() {
        if (getView() instanceof PokerListener) {
            PokerDispatcher.getInstance().register((PokerListener) getView());
        }
    }

    public void reportGameOver(String uuid, long uid) {
        ChatRoomApi.getInstance().fetchMode5Result(null, uuid, String.valueOf(uid),
                new ApiRequest<PokerGameResult>(null, result -> getView().onGameResult(result, new Gson().toJson(result))));
    }
}
