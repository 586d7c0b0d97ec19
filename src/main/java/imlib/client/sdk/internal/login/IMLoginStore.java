package imlib.client.sdk.internal.login;

import android.text.TextUtils;

import com.evmebex.im.sdk.util.IMConfigKey;
import com.evmebex.im.sdk.util.IMConfigToolkit;

/**
 * The IM login's state: whether a login may run (a user and a login cookie are stored and IM was
 * not stopped), whether one is running, a login waiting to be sent, and whether the connection
 * is authenticated.
 */
public final class IMLoginStore {
    private static volatile boolean authRunning;
    private static volatile boolean authenticated;
    private static volatile Object pendingAuth;

    private IMLoginStore() {
    }

    public static boolean isLoginEnabled() {
        return !TextUtils.isEmpty(IMConfigToolkit.getUserId())
                && !TextUtils.isEmpty(IMConfigToolkit.getCookie())
                && !IMConfigToolkit.getBoolean(IMConfigKey.Stopped, false);
    }

    public static boolean isAuthRunning() {
        return authRunning;
    }

    public static void setAuthRunning(boolean running) {
        authRunning = running;
    }

    public static boolean isAuthenticated() {
        return authenticated;
    }

    public static void setAuthenticated(boolean value) {
        authenticated = value;
        IMConfigToolkit.putBoolean(IMConfigKey.LoggedIn, value);
    }

    public static Object getPendingAuth() {
        return pendingAuth;
    }

    public static String getDeviceId() {
        return IMConfigToolkit.getDeviceId();
    }

    /** Forgets the login state (a cleanup, a stop). */
    public static void clear() {
        authRunning = false;
        authenticated = false;
        pendingAuth = null;
        IMConfigToolkit.remove(IMConfigKey.LoginStart);
        IMConfigToolkit.remove(IMConfigKey.LoggedIn);
    }
}
