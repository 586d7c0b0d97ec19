/*
 * Keeps the registered TrackEvent listeners and sends each push to all of them in registration
 * order. Each push method calls one listener method per listener.
 */
package app.cat.game.core.push;

import com.evmebex.android.game.cat.CatBean;
import com.evmebex.android.game.cat.CatOver;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.cat.game.core.push.callback.TrackEvent;

/**
 * Hands the bomb-cat game server's pushes to the screens registered for them. A screen registers
 * once; registering it again does nothing.
 */
public final class CatPushRegistry {
    private static final CatPushRegistry INSTANCE = new CatPushRegistry();
    /**
     * Copy-on-write, so register and unregister may run while a push is being dispatched.
     */
    private final List<TrackEvent> listeners = new CopyOnWriteArrayList<>();

    private CatPushRegistry() {
    }

    public static CatPushRegistry getInstance() {
        return INSTANCE;
    }

    public void register(TrackEvent listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unregister(TrackEvent listener) {
        listeners.remove(listener);
    }

    public void pushGameStart(CatBean bean) {
        // Iterates over a copy, so a listener that is unregistered during dispatch still hears
        // this push.
        for (TrackEvent l : new ArrayList<>(listeners)) l.onGameStart(bean);
    }

    public void pushGameOver(CatOver over) {
        for (TrackEvent l : new ArrayList<>(listeners)) l.onGameOver(over);
    }

    public void pushBean(CatBean bean) {
        for (TrackEvent l : new ArrayList<>(listeners)) l.onBeanUpdated(bean);
    }

    public void pushAction(CatBean bean) {
        // Every pushed action is reported with action 1, the live case.
        for (TrackEvent l : new ArrayList<>(listeners)) l.onActionReceived(1, bean);
    }
}
