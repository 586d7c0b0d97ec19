package common.core.voice.config;

import com.evmebex.android.lib.mmkv.SPHelper;

/**
 * Whether voice calls run as free calls (their own call screen, Calling4FreeActivity): the app's
 * setting "voice_call_free" from the server configuration.
 */
public class FreeCallConfig {
    public static final String KEY = "voice_call_free";

    public static boolean isFreeCall() {
        return SPHelper.readBoolean(KEY, false);
    }

    public static void setFreeCall(boolean free) {
        SPHelper.write(KEY, free);
    }
}
