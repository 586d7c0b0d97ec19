package runtime;

/**
 * The "nothing" a callback returns when it only acts (there is one value, INSTANCE).
 */
public final class NoResult {
    public static final NoResult INSTANCE = new NoResult();

    private NoResult() {
    }
}
