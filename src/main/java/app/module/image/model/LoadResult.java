package app.module.image.model;

/**
 * How a load into a view ended: shown, or failed (and for which source).
 */
public class LoadResult {

    private final String source;
    private final boolean success;

    public LoadResult(String source, boolean success) {
        this.source = source;
        this.success = success;
    }

    public String getSource() {
        return source;
    }

    public boolean isSuccess() {
        return success;
    }
}
