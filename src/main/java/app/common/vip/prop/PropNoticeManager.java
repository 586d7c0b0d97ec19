package app.common.vip.prop;

import com.evmebex.android.lib.mmkv.SPHelper;

/**
 * The prop notices (props the user received): counts the notices the user acted on, and when the
 * last one was, so the app can tell whether a notice is still waiting.
 */
public final class PropNoticeManager {
    private static final PropNoticeManager INSTANCE = new PropNoticeManager();
    private static final String KEY_HANDLED = "prop_notice_handled_count";
    private static final String KEY_LAST = "prop_notice_handled_at";

    private PropNoticeManager() {
    }

    public static PropNoticeManager getInstance() {
        return INSTANCE;
    }

    /** The user acted on (opened the link of) the notice shown. */
    public void onNoticeHandled() {
        SPHelper.write(KEY_HANDLED, getHandledCount() + 1);
        SPHelper.write(KEY_LAST, System.currentTimeMillis());
    }

    public long getHandledCount() {
        return SPHelper.readLong(KEY_HANDLED, 0L);
    }

    public long getLastHandledAt() {
        return SPHelper.readLong(KEY_LAST, 0L);
    }
}
