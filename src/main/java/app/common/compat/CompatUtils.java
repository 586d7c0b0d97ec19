package app.common.compat;

import android.os.Build;

/**
 * Device compatibility switches of the room screen.
 */
public final class CompatUtils {
    private CompatUtils() {
    }

    /** The big-emoji and gift shortcut buttons need API 21 (elevation, ripple). */
    public static boolean isButtonsEnabled() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }
}
