/*
 * Keeps one process-wide flag for whether the room's soft keyboard is up. Both accessors lock the
 * single instance, so a value written on one thread is seen by reads on another.
 */
package app.core.chatroom.keyboard.state;

/**
 * Whether the soft keyboard of the room is up.
 */
public final class KeyboardStateHolder {
    private static final KeyboardStateHolder INSTANCE = new KeyboardStateHolder();
    private boolean showing;

    private KeyboardStateHolder() {
    }

    public static KeyboardStateHolder getInstance() {
        return INSTANCE;
    }

    public synchronized void setShowing(boolean showing) {
        this.showing = showing;
    }

    public synchronized boolean isShowing() {
        return showing;
    }
}
