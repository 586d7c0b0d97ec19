package app.common.theme;

import androidx.appcompat.app.AppCompatDelegate;

/**
 * The app's light or dark look, as set for the whole app (AppCompat's default night mode).
 */
public final class ThemeConfig {

    private ThemeConfig() {
    }

    public static boolean isDarkMode() {
        return AppCompatDelegate.getDefaultNightMode() == AppCompatDelegate.MODE_NIGHT_YES;
    }
}
