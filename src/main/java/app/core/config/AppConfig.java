package app.core.config;

import com.evmebex.android.lib.mmkv.SPHelper;

/**
 * Client switches the server hands out (stored in preferences when the config arrives) and the
 * fixed parts of H5 addresses.
 */
public final class AppConfig {
    private static final AppConfig INSTANCE = new AppConfig();

    private AppConfig() {
    }

    public static AppConfig instance() {
        return INSTANCE;
    }

    /** The distribution channel of this build ("1" is the official one). */
    public String channel() {
        return SPHelper.readString("app_channel", "1");
    }

    /** Whether rooms show the weekly-star entry; on unless the config turned it off. */
    public static boolean isWeeklyStarEnabled() {
        return SPHelper.readBoolean("config_weekly_star", true);
    }

    /** Whether the room's more panel shows the messages entry. */
    public static boolean isMessageMenuEnabled() {
        return SPHelper.readBoolean("config_message_menu", true);
    }

    /** The path of the report page under the H5 service address. */
    public static String getReportPath() {
        return "/h5/report/index.html?type=room";
    }
}
