package app.modules.chatroom.widget;

import android.view.KeyEvent;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;

/**
 * An input connection that tells its listener when the user presses backspace (as a key or as
 * the keyboard's delete-before), even on an empty field; the listener may consume it.
 */
public class BackSpaceInputConnection extends InputConnectionWrapper {

    /** Told of each backspace; returns true to consume it. */
    public interface BackSpaceListener {
        boolean onBackSpace();
    }

    private BackSpaceListener backSpaceListener;

    public BackSpaceInputConnection(InputConnection target, boolean mutable) {
        super(target, mutable);
    }

    public void setBackSpaceListener(BackSpaceListener backSpaceListener) {
        this.backSpaceListener = backSpaceListener;
    }

    @Override
    public boolean sendKeyEvent(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_DEL
                && backSpaceListener != null && backSpaceListener.onBackSpace()) {
            return true;
        }
        return super.sendKeyEvent(event);
    }

    @Override
    public boolean deleteSurroundingText(int beforeLength, int afterLength) {
        if (beforeLength == 1 && afterLength == 0 && backSpaceListener != null && backSpaceListener.onBackSpace()) {
            return true;
        }
        return super.deleteSurroundingText(beforeLength, afterLength);
    }
}
