package core.game.poker.module.manager;

import java.util.List;
import java.util.Map;

import app.core.base.net.ApiClient;
import core.game.poker.module.net.callback.PokerCallback;
import core.game.poker.module.net.socket.PokerSocket;
import core.game.room.play.poker.PokerManager;

/**
 * The landlord room screen's requests to the game server, for the game of the room (its id, shared
 * with the tool bar's moves): join, the score board, a snapshot, ready to start, show the hand
 * (open deal), play cards (their ids), auto play, microphone, quit, play more scenes, and the debug
 * build's test actions. The callback (may be null) hears the table answered.
 */
public final class PokerEventHelper {
    private static final PokerEventHelper INSTANCE = new PokerEventHelper();

    private PokerEventHelper() {
    }

    public static PokerEventHelper getInstance() {
        return INSTANCE;
    }

    public void setRoomId(long roomId) {
        PokerManager.getInstance().setRoomId(roomId);
    }

    public void joinGame(PokerCallback callback) {
        send("join", callback);
    }

    public void loadGameInfo(PokerCallback callback) {
        send("info", callback);
    }

    public void loadSnapshot(PokerCallback callback) {
        send("snapshot", callback);
    }

    public void requestStart(PokerCallback callback) {
        send("start", callback);
    }

    /** state: the open-deal choice offered (1 shows the hand). */
    public void callScore(int state, PokerCallback callback) {
        send("open_deal", callback, "state", state);
    }

    public void playCards(List<Integer> cardIds, PokerCallback callback) {
        StringBuilder ids = new StringBuilder();
        for (Integer id : cardIds) {
            if (ids.length() > 0) {
                ids.append(',');
            }
            ids.append(id);
        }
        send("play", callback, "card_ids", ids.toString());
    }

    /** type 1: start auto play, 2: stop it. */
    public void setHosting(int type, PokerCallback callback) {
        send("hosting", callback, "type", type);
    }

    /** type 1: open the microphone, 2: close it. */
    public void setSpeakStatus(int type, PokerCallback callback) {
        send("microphone", callback, "type", type);
    }

    public void quitGame(PokerCallback callback) {
        send("quit", callback);
    }

    /** Asks the table to play more scenes (the count chosen). */
    public void extendGame(int count, PokerCallback callback) {
        send("extend", callback, "count", count);
    }

    public void debugStart(PokerCallback callback) {
        send("debug/start", callback);
    }

    public void debugReset(PokerCallback callback) {
        send("debug/reset", callback);
    }

    public void debugSetCards(String cards, PokerCallback callback) {
        send("debug/cards", callback, "cards", cards);
    }

    public void debugRefresh(PokerCallback callback) {
        send("debug/refresh", callback);
    }

    private void send(String action, PokerCallback callback, Object... params) {
        Map<String, Object> all = ApiClient.params(params);
        all.put("room_id", PokerManager.getInstance().getRoomId());
        PokerSocket.getInstance().send("/poker/game/" + action, all, callback);
    }
}
