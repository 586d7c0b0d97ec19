package app.core.chatroom.input.state;

/**
 * The state of the room's text input: keyboard shown, input locked by a seat game, keyboard
 * blocked while an overlay is up.
 */
public final class InputStateManager {
    private static final InputStateManager INSTANCE = new InputStateManager();
    private boolean keyboardShowing;
    private boolean seatLocked;
    private boolean blockingKeyboard;

    private InputStateManager() {
    }

    public static InputStateManager getInstance() {
        return INSTANCE;
    }

    public synchronized void setKeyboardShowing(boolean showing) {
        keyboardShowing = showing;
    }

    public synchronized boolean isKeyboardShowing() {
        return keyboardShowing;
    }

    public synchronized void setSeatLocked(boolean locked) {
        seatLocked = locked;
    }

    public synchronized boolean isSeatLocked() {
        return seatLocked;
    }

    public synchronized void setBlockingKeyboard(boolean blocking) {
        blockingKeyboard = blocking;
    }

    public synchronized boolean isBlockingKeyboard() {
        return blockingKeyboard;
    }
}
