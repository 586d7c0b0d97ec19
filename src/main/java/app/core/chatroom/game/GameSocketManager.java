package app.core.chatroom.game;

import android.os.Handler;
import android.os.Looper;

import com.evmebex.android.game.cat.CatBean;
import com.evmebex.android.game.cat.CatOver;

import app.cat.game.core.push.CatPushRegistry;
import app.core.base.net.ApiClient;
import app.core.base.net.ApiRequest;
import core.game.cat.bomb.manager.CatGameManager;

/**
 * The room's connection to its game server: which game it serves ("4": bomb cat) and whether a
 * game is running on it. While a bomb-cat game runs it asks the game's table every POLL_MILLIS;
 * once the table tells the game is over, the game's result board is pushed to the screens
 * registered with CatPushRegistry.
 */
public final class GameSocketManager {
    private static final GameSocketManager INSTANCE = new GameSocketManager();
    private static final String BOMB_CAT = "4";
    private static final int GAME_OVER = 3;
    private static final long POLL_MILLIS = 1000L;

    private volatile String gameType;
    private volatile boolean gameRunning;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable poll = this::poll;

    private GameSocketManager() {
    }

    public static GameSocketManager getInstance() {
        return INSTANCE;
    }

    public void setGameType(String gameType) {
        this.gameType = gameType;
    }

    public String getGameType() {
        return gameType;
    }

    public void setGameRunning(boolean running) {
        this.gameRunning = running;
        handler.removeCallbacks(poll);
        if (running && BOMB_CAT.equals(gameType)) {
            handler.postDelayed(poll, POLL_MILLIS);
        }
    }

    public boolean isGameRunning() {
        return gameRunning;
    }

    private void poll() {
        if (!gameRunning || !BOMB_CAT.equals(gameType)) {
            return;
        }
        long roomId = CatGameManager.getInstance().getRoomId();
        ApiClient.post(null, "/cat/game/sync", ApiClient.params("room_id", roomId), CatBean.class,
                new ApiRequest<CatBean>(null, bean -> {
                    if (!gameRunning) {
                        return;
                    }
                    if (bean != null && bean.getgRoom() != null && bean.getgRoom().getGameStatus() == GAME_OVER) {
                        ApiClient.post(null, "/cat/game/over", ApiClient.params("room_id", roomId), CatOver.class,
                                new ApiRequest<CatOver>(null, over -> CatPushRegistry.getInstance().pushGameOver(over)));
                    } else {
                        handler.postDelayed(poll, POLL_MILLIS);
                    }
                }, error -> handler.postDelayed(poll, POLL_MILLIS)));
    }
}
