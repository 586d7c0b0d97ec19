/*
 * Keeps the screens listening to the landlord game and fans out each pushed table or error code to
 * every one of them, in the order they registered. PokerSocket calls dispatch and dispatchError
 * from its answers. release drops every listener, so a screen has to register again to hear later
 * pushes.
 */
package core.game.poker.module.net.dispatch;

import com.evmebex.android.game.poker.PokerBean;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import core.game.poker.module.net.callback.PokerListener;

/** Hands the landlord game's pushes to the screens listening. */
public final class PokerDispatcher {
    private static final PokerDispatcher INSTANCE = new PokerDispatcher();
    /**
     * A copy-on-write list lets a listener register, or release run, while a dispatch loop is
     * iterating; that loop keeps the list it started with.
     */
    private final List<PokerListener> listeners = new CopyOnWriteArrayList<>();

    private PokerDispatcher() {
    }

    public static PokerDispatcher getInstance() {
        return INSTANCE;
    }

    public void register(PokerListener listener) {
        // A listener registered twice is kept once, so it hears each push once.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void dispatch(PokerBean bean) {
        for (PokerListener l : listeners) {
            l.onPokerUpdate(bean);
        }
    }

    public void dispatchError(long code) {
        for (PokerListener l : listeners) {
            l.onErrorCode(code);
        }
    }

    public void release() {
        listeners.clear();
    }
}
