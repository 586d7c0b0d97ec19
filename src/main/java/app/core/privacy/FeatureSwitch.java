package app.core.privacy;

/**
 * On once the user has accepted the login agreement in this run of the app: the features that
 * wait for it (the carrier's one-key login, the sign-up tracking) may start.
 */
public final class FeatureSwitch {
    private static volatile boolean enabled;

    private FeatureSwitch() {
    }

    public static void setEnabled(boolean on) {
        enabled = on;
    }

    public static boolean isEnabled() {
        return enabled;
    }

    /** The account screen's name for setEnabled (set before its login request goes out). */
    public static void setLoading(boolean on) {
        setEnabled(on);
    }
}
