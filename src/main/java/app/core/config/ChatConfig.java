package app.core.config;

import com.evmebex.android.lib.mmkv.SPHelper;

/**
 * Switches of the room chat from the app config: the big-emoji panel is on unless the config
 * turned it off.
 */
public final class ChatConfig {
    public static final String KEY_BIG_EMOJI = "config_big_emoji_enabled";

    private ChatConfig() {
    }

    public static boolean isBigEmojiEnabled() {
        return SPHelper.readBoolean(KEY_BIG_EMOJI, true);
    }
}
