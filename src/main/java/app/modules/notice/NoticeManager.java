/*
 * Holds one process-wide NoticeListener, null until setListener is called; volatile, so a listener
 * set on one thread is seen by readers on others.
 */
package app.modules.notice;

/**
 * Holds the app's NoticeListener (registered at start by MyApplication).
 */
public final class NoticeManager {
    private static final NoticeManager INSTANCE = new NoticeManager();
    private volatile NoticeListener listener;

    private NoticeManager() {
    }

    public static NoticeManager getInstance() {
        return INSTANCE;
    }

    public NoticeListener getListener() {
        return listener;
    }

    public void setListener(NoticeListener listener) {
        this.listener = listener;
    }
}
