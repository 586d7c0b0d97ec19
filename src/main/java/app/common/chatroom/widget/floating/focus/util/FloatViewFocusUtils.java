package app.common.chatroom.widget.floating.focus.util;

/**
 * Tracks whether an input window that floats over the room (a number or text input) is open,
 * so the room's floating views can leave the keyboard focus to it.
 */
public final class FloatViewFocusUtils {

    private static final FloatViewFocusUtils INSTANCE = new FloatViewFocusUtils();

    private int openInputs;

    private FloatViewFocusUtils() {
    }

    public static FloatViewFocusUtils getInstance() {
        return INSTANCE;
    }

    /** Called with true when an input window opens and with false when it closes. */
    public synchronized void showInputFloatView(boolean show) {
        openInputs = show ? openInputs + 1 : Math.max(0, openInputs - 1);
    }

    public synchronized boolean isInputFloatViewShowing() {
        return openInputs > 0;
    }
}
