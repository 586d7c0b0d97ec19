package app.core.chatroom.game;

import android.os.Handler;
import android.os.Looper;

import com.evmebex.android.game.cat.CatBean;
import com.evmebex.android.game.cat.CatOver;
import com.evmebex.android.game.cat.CatSyncGameData;

import app.cat.game.core.push.CatPushRegistry;
import app.core.base.net.ApiClient;
import app.core.base.net.ApiRequest;
import app.core.chatroom.manager.ChatRoomManager;
import core.game.cat.bomb.manager.CatGameManager;

/**
 * The room's connection to its game server: which game it serves ("4": bomb cat) and whether a
 * game is running on it. While it serves bomb cat in a room it asks the game's table every
 * POLL_MILLIS and pushes to the screens registered with CatPushRegistry the game's start (the
 * table runs, the screen shows none running), each action told since the round it last handed on,
 * and the game's end with its result board.
 */
public final class GameSocketManager {
    private static final GameSocketManager INSTANCE = new GameSocketManager();
    private static final String BOMB_CAT = "4";
    private static final int GAME_RUNNING = 2, GAME_OVER = 3;
    private static final long POLL_MILLIS = 1000L;

    private volatile String gameType;
    private volatile boolean gameRunning;
    /** the round of the action last handed on; -1: a room just entered, whose running game's past is not replayed */
    private int round = -1;
    /** counts the calls of setGameType; an answer asked before the latest call schedules no further poll */
    private int generation;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable poll = this::poll;

    private GameSocketManager() {
    }

    public static GameSocketManager getInstance() {
        return INSTANCE;
    }

    public void setGameType(String gameType) {
        this.gameType = gameType;
        round = -1;
        generation++;
        handler.removeCallbacks(poll);
        if (BOMB_CAT.equals(gameType)) {
            handler.postDelayed(poll, POLL_MILLIS);
        }
    }

    public String getGameType() {
        return gameType;
    }

    public void setGameRunning(boolean running) {
        this.gameRunning = running;
    }

    public boolean isGameRunning() {
        return gameRunning;
    }

    /** Asks the table while the room (its id known) is served as bomb cat; leaving the room ends it. */
    private void poll() {
        long roomId = CatGameManager.getInstance().getRoomId();
        int gen = generation;
        if (!BOMB_CAT.equals(gameType) || ChatRoomManager.getInstance().getRoomId() <= 0) {
            return;
        }
        ApiClient.post(null, "/cat/game/sync", ApiClient.params("room_id", roomId), CatBean.class,
                new ApiRequest<CatBean>(null, bean -> {
                    int status = bean == null || bean.getgRoom() == null ? 0 : bean.getgRoom().getGameStatus();
                    if (round < 0 || status != GAME_RUNNING) round = status == GAME_RUNNING ? bean.getAction().getCurRound() - 1 : 0;
                    if (status == GAME_RUNNING && !gameRunning) {
                        CatPushRegistry.getInstance().pushGameStart(bean);
                    } else if (status == GAME_OVER && gameRunning) {
                        gameRunning = false;
                        ApiClient.post(null, "/cat/game/over", ApiClient.params("room_id", roomId), CatOver.class,
                                new ApiRequest<CatOver>(null, over -> CatPushRegistry.getInstance().pushGameOver(over)));
                    }
                    if (status == GAME_RUNNING) {
                        ApiClient.post(null, "/cat/game/actions", ApiClient.params("room_id", roomId, "round", round), CatSyncGameData.class,
                                new ApiRequest<CatSyncGameData>(null, told -> {
                                    for (CatBean action : told.getGameRoomSnapDatas()) {
                                        if (action.getAction().getCurRound() <= round) continue;
                                        round = action.getAction().getCurRound();
                                        CatPushRegistry.getInstance().pushAction(action);
                                    }
                                }));
                    }
                    if (gen == generation) handler.postDelayed(poll, POLL_MILLIS);
                }, error -> {
                    if (gen == generation) handler.postDelayed(poll, POLL_MILLIS);
                }));
    }
}
