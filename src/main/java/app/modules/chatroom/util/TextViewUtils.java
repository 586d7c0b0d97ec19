package app.modules.chatroom.util;

import android.widget.TextView;

/**
 * Sets a message text on a room list's text view; a missing view is skipped and a null text
 * shows as empty.
 */
public final class TextViewUtils {
    private TextViewUtils() {
    }

    public static void setText(TextView view, CharSequence text) {
        if (view != null) {
            view.setText(text == null ? "" : text);
        }
    }
}
