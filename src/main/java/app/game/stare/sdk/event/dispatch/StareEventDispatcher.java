/*
 * Keeps one process-wide listener list and fans each pushed table out to it. dispatch first stores
 * the table in the lib table store, then calls each listener in turn. The copy-on-write list lets
 * listeners be added or removed during a push without breaking the loop.
 */
package app.game.stare.sdk.event.dispatch;

import com.evmebex.android.game.stare.StareBean;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.game.stare.sdk.event.callback.EmoticonsBinder;
import lib.media.effect.player.stare.StareManager;

/** Hands the stare game's pushes to the screens listening; release drops them all. */
public final class StareEventDispatcher {
    private static final StareEventDispatcher INSTANCE = new StareEventDispatcher();
    private final List<EmoticonsBinder> listeners = new CopyOnWriteArrayList<>();

    private StareEventDispatcher() {
    }

    public static StareEventDispatcher getInstance() {
        return INSTANCE;
    }

    public void add(EmoticonsBinder listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public boolean hasListeners() {
        return !listeners.isEmpty();
    }

    /** A table pushed by the game server. */
    public void dispatch(StareBean bean) {
        // Stored before any listener runs, so a listener reading the table store already sees this
        // push.
        StareManager.getInstance().setBean(bean);
        for (EmoticonsBinder l : listeners) {
            // onRoomUpdated comes first and only when the push carries a room; onGameAction still
            // runs with a null bean.
            if (bean != null && bean.getgRoom() != null) {
                l.onRoomUpdated(bean.getgRoom());
            }
            l.onGameAction(bean, false);
        }
    }

    public void release() {
        listeners.clear();
    }
}
