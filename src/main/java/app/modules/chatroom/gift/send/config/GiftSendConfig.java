package app.modules.chatroom.gift.send.config;

import com.evmebex.android.lib.mmkv.SPHelper;

/**
 * Which server API gifts are sent through; the newer one unless the config turned it off.
 */
public final class GiftSendConfig {
    private static final GiftSendConfig INSTANCE = new GiftSendConfig();

    private GiftSendConfig() {
    }

    public static GiftSendConfig getInstance() {
        return INSTANCE;
    }

    public boolean isNewApiEnabled() {
        return SPHelper.readBoolean("config_gift_new_api", true);
    }

    public void setNewApiEnabled(boolean enabled) {
        SPHelper.write("config_gift_new_api", enabled);
    }
}
