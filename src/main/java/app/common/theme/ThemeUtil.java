package app.common.theme;

import android.content.Context;
import android.content.res.Configuration;

/**
 * Whether the app shows in the dark theme (the system's night mode).
 */
public final class ThemeUtil {

    private ThemeUtil() {
    }

    /** The same for the app's own context. */
    public static boolean isDarkTheme() {
        return isDarkTheme(com.evmebex.android.lib.app.AppMaster.getInstance().getAppContext());
    }

    public static boolean isDarkTheme(Context context) {
        if (context == null) {
            return false;
        }
        int mode = context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        return mode == Configuration.UI_MODE_NIGHT_YES;
    }
}
