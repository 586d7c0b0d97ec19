package core.game.play.match.manager;

import com.evmebex.android.game.match.GameMatchState;

import app.core.base.net.ApiRequest;

/**
 * The local user's running game match: the state the match server last answered (its model and
 * pool). Quitting leaves the pool on the server and forgets the match.
 */
public final class MatchManager {
    private static final MatchManager INSTANCE = new MatchManager();

    private GameMatchState state;
    private int modelType;

    private MatchManager() {
    }

    public static MatchManager getInstance() {
        return INSTANCE;
    }

    public synchronized void setState(GameMatchState state) {
        this.state = state;
        if (state != null && state.getModel_type() != 0) {
            modelType = state.getModel_type();
        }
    }

    public synchronized GameMatchState getState() {
        return state;
    }

    public synchronized void setModelType(int modelType) {
        this.modelType = modelType;
    }

    /** The game model of the match running or last run. */
    public synchronized int getModelType() {
        return modelType;
    }

    public synchronized boolean isMatching() {
        return state != null;
    }

    /** Leaves the match pool (when one was joined) and forgets the match. */
    public void quitMatch() {
        GameMatchState current;
        int model;
        synchronized (this) {
            current = state;
            model = modelType;
            state = null;
        }
        if (current != null && current.getPool_uuid() != null) {
            MatchApi.getInstance().cancelMatch(null, model, current.getPool_uuid(), new ApiRequest<>(null, s -> {
            }));
        }
    }
}
