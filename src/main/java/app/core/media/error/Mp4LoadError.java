package app.core.media.error;

/**
 * Why an MP4 animation could not be played: the source and a reason.
 */
public class Mp4LoadError {
    public final String source;
    public final String reason;

    public Mp4LoadError(String source, String reason) {
        this.source = source;
        this.reason = reason;
    }
}
