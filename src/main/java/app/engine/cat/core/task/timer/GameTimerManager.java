package app.engine.cat.core.task.timer;

import io.reactivex.disposables.CompositeDisposable;

/**
 * The game's running countdowns; all are cancelled when the game screen goes away.
 */
public final class GameTimerManager {

    private static final GameTimerManager INSTANCE = new GameTimerManager();

    private CompositeDisposable timers = new CompositeDisposable();

    private GameTimerManager() {
    }

    public static GameTimerManager getInstance() {
        return INSTANCE;
    }

    public synchronized void cancelAll() {
        timers.dispose();
        timers = new CompositeDisposable();
    }
}
