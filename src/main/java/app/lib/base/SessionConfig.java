package app.lib.base;

import com.evmebex.android.lib.mmkv.SPHelper;

/**
 * The signed-in session's settings from the server's app config: its state and region
 * ("session_state", "session_region"; "1" means sharing to chats is closed for it). MainStartupTasks
 * stores them when the config is fetched; "0" until then.
 */
public class SessionConfig {
    public static final String KEY_STATE = "session_state";
    public static final String KEY_REGION = "session_region";
    private static final SessionConfig INSTANCE = new SessionConfig();

    public static SessionConfig getInstance() {
        return INSTANCE;
    }

    public String getState() {
        return SPHelper.readString(KEY_STATE, "0");
    }

    public String getRegion() {
        return SPHelper.readString(KEY_REGION, "0");
    }

    public void update(String state, String region) {
        SPHelper.write(KEY_STATE, state == null ? "0" : state);
        SPHelper.write(KEY_REGION, region == null ? "0" : region);
    }
}
