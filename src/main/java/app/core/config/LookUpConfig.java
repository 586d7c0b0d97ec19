package app.core.config;

/**
 * Switches of the meeting room's chat (the same app config as the other rooms).
 */
public final class LookUpConfig {

    private LookUpConfig() {
    }

    public static boolean isBigEmojiEnabled() {
        return ChatConfig.isBigEmojiEnabled();
    }
}
