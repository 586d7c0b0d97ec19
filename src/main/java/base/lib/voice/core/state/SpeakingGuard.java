package base.lib.voice.core.state;

/**
 * Whether the seat rows show who is speaking. The room turns the display off (for instance while
 * it is shrunk to the floating window) and on again; seat layouts check it before animating.
 */
public final class SpeakingGuard {
    private static volatile boolean suppressed;

    private SpeakingGuard() {
    }

    public static boolean isSuppressed() {
        return suppressed;
    }

    public static void setSuppressed(boolean value) {
        suppressed = value;
    }
}
