/*
 * Debounces refreshes of the room's message list on the UI handler.
 */
package app.module.room.manager;

import com.evmebex.android.lib.utils.UIHandler;

import core.chat.room.message.ChatMessageManager;

/** Redraws the room's message list after a delay (milliseconds; 0: at once). */
public final class MessageRefreshHelper {
    private static final MessageRefreshHelper INSTANCE = new MessageRefreshHelper();
    /**
     * One shared Runnable instance, so removeCallbacks can find the copy posted before.
     */
    private final Runnable refresh = () -> ChatMessageManager.getInstance().syncMessageState();

    private MessageRefreshHelper() {
    }

    public static MessageRefreshHelper getInstance() {
        return INSTANCE;
    }

    public void update(int delayMillis) {
        // Dropping the pending refresh first folds repeated calls into one run, delayMillis after
        // the latest call. For example, update(500) then update(0) 100 ms later refreshes once, at
        // once.
        UIHandler.get().removeCallbacks(refresh);
        UIHandler.run(refresh, delayMillis);
    }
}
