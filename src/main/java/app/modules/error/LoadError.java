package app.modules.error;

/**
 * A media load (an APNG animation) that failed: its source and the cause.
 */
public class LoadError {
    private final String source;
    private final Throwable cause;

    public LoadError(String source, Throwable cause) {
        this.source = source;
        this.cause = cause;
    }

    public String getSource() {
        return source;
    }

    public Throwable getCause() {
        return cause;
    }
}
