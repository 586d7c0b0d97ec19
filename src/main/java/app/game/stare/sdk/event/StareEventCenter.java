/*
 * Adds a stare-push listener to the shared dispatcher's list; the dispatcher ignores null and
 * already-added listeners, so registering twice still yields one call per push.
 */
package app.game.stare.sdk.event;

import app.game.stare.sdk.event.callback.EmoticonsBinder;
import app.game.stare.sdk.event.dispatch.StareEventDispatcher;

/** Where a stare screen signs up for the game's pushes. */
public final class StareEventCenter {
    private static final StareEventCenter INSTANCE = new StareEventCenter();

    private StareEventCenter() {
    }

    public static StareEventCenter getInstance() {
        return INSTANCE;
    }

    public void register(EmoticonsBinder listener) {
        StareEventDispatcher.getInstance().add(listener);
    }
}
