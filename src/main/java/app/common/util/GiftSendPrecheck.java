package app.common.util;

import android.widget.AbsListView;

/**
 * Sets up a chat's message list so that arriving messages (gifts among them) come into view: the
 * list follows new rows while it is at the bottom.
 */
public final class GiftSendPrecheck {

    private GiftSendPrecheck() {
    }

    public static void bind(AbsListView list) {
        if (list != null) {
            list.setTranscriptMode(AbsListView.TRANSCRIPT_MODE_NORMAL);
        }
    }

    public static void apply(AbsListView list) {
        bind(list);
    }
}
