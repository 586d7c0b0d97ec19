/*
 * Stores the seat-notification choice under one preference key through SPHelper; reads default to
 * true, so notifications stay on until setEnabled(false) is written.
 */
package app.ext.base.common.setting;

import com.evmebex.android.lib.mmkv.SPHelper;

/**
 * Whether the user wants the room's seat notifications.
 */
public final class NotificationSettings {
    private static final NotificationSettings INSTANCE = new NotificationSettings();
    /**
     * Renaming this key loses saved choices, returning everyone to the default.
     */
    private static final String KEY = "room_seat_notification";

    private NotificationSettings() {
    }

    public static NotificationSettings getInstance() {
        return INSTANCE;
    }

    public void setEnabled(boolean enabled) {
        SPHelper.write(KEY, enabled);
    }

    public boolean isEnabled() {
        return SPHelper.readBoolean(KEY, true);
    }
}
