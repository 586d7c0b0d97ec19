package lib.app.util;

import androidx.core.app.NotificationManagerCompat;

import com.evmebex.android.lib.app.AppMaster;

/**
 * Whether the user lets the app post notifications.
 */
public class NotificationUtils {

    public static boolean isEnabled() {
        return NotificationManagerCompat.from(AppMaster.getInstance().getAppContext()).areNotificationsEnabled();
    }
}
