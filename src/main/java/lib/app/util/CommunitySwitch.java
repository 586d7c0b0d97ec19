package lib.app.util;

import com.evmebex.android.lib.mmkv.SPHelper;

/**
 * Whether the community tab (tab 3) is open: the server's app config says so ("community_switch"
 * 1), kept between starts. MainStartupTasks stores the value when the config is fetched.
 */
public class CommunitySwitch {
    public static final String KEY = "community_switch";
    private static final CommunitySwitch INSTANCE = new CommunitySwitch();

    public static CommunitySwitch getInstance() {
        return INSTANCE;
    }

    public boolean isEnabled() {
        return SPHelper.readBoolean(KEY, false);
    }

    public void setEnabled(boolean enabled) {
        SPHelper.write(KEY, enabled);
    }
}
