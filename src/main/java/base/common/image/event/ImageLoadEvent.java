package base.common.image.event;

/**
 * What an animated image load reports: which source it was about and, once it failed, why.
 */
public class ImageLoadEvent {

    private final String source;
    private final Throwable error;

    public ImageLoadEvent(String source, Throwable error) {
        this.source = source;
        this.error = error;
    }

    public String getSource() {
        return source;
    }

    /** The failure, or null. */
    public Throwable getError() {
        return error;
    }
}
