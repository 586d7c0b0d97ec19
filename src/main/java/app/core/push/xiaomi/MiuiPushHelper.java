package app.core.push.xiaomi;

import android.app.Notification;
import android.content.Context;
import android.os.Build;

import com.evmebex.android.lib.utils.Rom;

/**
 * Xiaomi push on MIUI: whether it can be used here, and how its notifications alert.
 */
public final class MiuiPushHelper {
    private MiuiPushHelper() {
    }

    /** MiPush is used on MIUI devices (Xiaomi, Redmi). */
    public static boolean isPushEnabled(Context context) {
        return context != null && Rom.isMiui();
    }

    /** Sound, vibration and lights, as the app's other notifications. */
    @SuppressWarnings("deprecation")
    public static int getNotificationType(Context context) {
        return Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS;
    }
}
