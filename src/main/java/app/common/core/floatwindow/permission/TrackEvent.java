package app.common.core.floatwindow.permission;

import android.content.Context;
import android.provider.Settings;

/**
 * Whether the app may draw over other apps (needed by the floating windows).
 */
public class TrackEvent {

    public static boolean hasOverlayPermission(Context context) {
        return context != null && Settings.canDrawOverlays(context);
    }
}
