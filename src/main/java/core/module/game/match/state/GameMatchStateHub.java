package core.module.game.match.state;

import com.evmebex.android.game.match.GameMatchState;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The in-room game matching state pushed over IM (9503 matching, 9504 matched), for the match
 * dialog and the game screens that registered; the latest state is kept for a screen that opens later.
 */
public class GameMatchStateHub {
    private static final GameMatchStateHub INSTANCE = new GameMatchStateHub();

    public interface Listener {
        void onMatchState(String sonType, GameMatchState state);
    }

    private final CopyOnWriteArrayList<Listener> listeners = new CopyOnWriteArrayList<>();
    private volatile GameMatchState latest;
    private volatile String latestType;

    public static GameMatchStateHub getInstance() {
        return INSTANCE;
    }

    private GameMatchStateHub() {
    }

    public void addListener(Listener listener) {
        if (listener != null && !listeners.contains(listener)) listeners.add(listener);
    }

    public void removeListener(Listener listener) {
        listeners.remove(listener);
    }

    public GameMatchState getLatest() {
        return latest;
    }

    public String getLatestType() {
        return latestType;
    }

    public void onMatchState(String sonType, GameMatchState state) {
        latest = state;
        latestType = sonType;
        for (Listener l : listeners) l.onMatchState(sonType, state);
    }
}
