package common.core.notify;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import lib.app.util.NotificationUtils;

/**
 * The system's notification permission of the app: whether it may post notifications, and the
 * system page where the user turns them on.
 */
public final class ImageLoader2 {

    private ImageLoader2() {
    }

    public static boolean areNotificationsEnabled() {
        return NotificationUtils.isEnabled();
    }

    /** Opens the app's notification settings (the app details page on old systems). */
    public static void openNotificationSettings(Activity activity) {
        if (activity == null) {
            return;
        }
        Intent intent;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, activity.getPackageName());
        } else {
            intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
        }
        try {
            activity.startActivity(intent);
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }
}
