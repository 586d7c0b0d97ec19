package app.base.config;

/**
 * Whether the room menus follow feature changes at once (redraw when a feature is switched).
 * On unless the system property {@code room.features.live} is "false".
 */
public final class FeatureFlags {

    private FeatureFlags() {
    }

    public static boolean isEnabled() {
        return Boolean.parseBoolean(System.getProperty("room.features.live", "true"));
    }
}
