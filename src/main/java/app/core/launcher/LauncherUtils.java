package app.core.launcher;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

/**
 * The number shown on the app's launcher icon (unread messages), sent to the launchers that show
 * badges (0 clears it).
 */
public final class LauncherUtils {
    private LauncherUtils() {
    }

    public static void update(Context context, int count) {
        if (context == null) {
            return;
        }
        int value = Math.max(count, 0);
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        ComponentName component = launch == null ? null : launch.getComponent();
        Intent badge = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
        badge.putExtra("badge_count", value);
        badge.putExtra("badge_count_package_name", context.getPackageName());
        if (component != null) {
            badge.putExtra("badge_count_class_name", component.getClassName());
        }
        context.sendBroadcast(badge);
    }
}
