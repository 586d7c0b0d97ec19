package app.modules.chatroom.config;

import com.evmebex.android.lib.mmkv.SPHelper;

/**
 * The user's choice about in-app push popups (preference "isShowNotification", on by default).
 */
public class PushConfig {

    private static final PushConfig INSTANCE = new PushConfig();

    public static PushConfig getInstance() {
        return INSTANCE;
    }

    public boolean isPopupEnabled() {
        return SPHelper.readBoolean("isShowNotification", true);
    }

    public void setPopupEnabled(boolean enabled) {
        SPHelper.write("isShowNotification", enabled);
    }
}
