package app.base.room.helper;

import android.widget.TextView;

/**
 * Shows a topic room's topic (text, or text with its edit icon) in the topic header.
 */
public final class TopicTextBinder {
    private TopicTextBinder() {
    }

    public static void bind(TextView view, CharSequence topic) {
        if (view != null) {
            view.setText(topic);
        }
    }
}
