package app.core.config;

import com.evmebex.android.lib.mmkv.SPHelper;

/**
 * Room switches from the client config.
 */
public final class RoomConfig {
    private RoomConfig() {
    }

    /** Whether rooms show their activity pendants. */
    public static boolean isPendantEnabled() {
        return SPHelper.readBoolean("config_room_pendant", true);
    }
}
