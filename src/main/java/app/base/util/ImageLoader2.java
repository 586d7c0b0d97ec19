package app.base.util;

import base.app.system.NotificationSettingUtils;

/**
 * (Under this path the name stands for the notification check of the Messages tips.) Whether the
 * app may post notifications.
 */
public final class ImageLoader2 {
    private ImageLoader2() {
    }

    public static boolean isNotificationEnabled() {
        return NotificationSettingUtils.isNotificationEnabled();
    }
}
