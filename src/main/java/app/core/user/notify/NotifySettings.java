package app.core.user.notify;

import com.evmebex.android.lib.mmkv.SPHelper;

import app.core.user.UserSession;

/**
 * The signed-in user's "new message" notification switch, kept on the device per account
 * (on until the user turns it off). The settings screen also sends it to the server.
 */
public final class NotifySettings {
    private static final String KEY = "settings_new_msg_notify";

    private NotifySettings() {
    }

    public static boolean isEnabled() {
        return SPHelper.readBoolean(KEY + UserSession.getUserId(), true);
    }

    public static void setEnabled(boolean enabled) {
        SPHelper.write(KEY + UserSession.getUserId(), enabled);
    }
}
