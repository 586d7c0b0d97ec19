package app.cat.game.core.match;

import com.evmebex.android.game.match.GameMatchState;

import core.game.play.match.manager.MatchManager;

/**
 * Follows the room's game match on the game screen: a match state the server pushed (code 9501:
 * matching) or the room reported becomes the running match; clear forgets it, reset forgets the
 * last push code.
 */
public final class MatchTracker {
    private static final MatchTracker INSTANCE = new MatchTracker();

    private String lastCode;

    private MatchTracker() {
    }

    public static MatchTracker getInstance() {
        return INSTANCE;
    }

    public void setModelType(int modelType) {
        MatchManager.getInstance().setModelType(modelType);
    }

    public synchronized void track(String code, GameMatchState state) {
        lastCode = code;
        MatchManager.getInstance().setState(state);
    }

    public synchronized String getLastCode() {
        return lastCode;
    }

    public void clear() {
        MatchManager.getInstance().setState(null);
    }

    public synchronized void reset() {
        lastCode = null;
    }
}
