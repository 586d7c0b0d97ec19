package app.modules.media.result;

/**
 * What a media load (an APNG or MP4 animation) reports to its listener: the source it was about
 * and, for a failure, what went wrong.
 */
public class MediaResult {
    private final String source;
    private final String message;

    public MediaResult(String source, String message) {
        this.source = source;
        this.message = message;
    }

    public String getSource() {
        return source;
    }

    public String getMessage() {
        return message;
    }
}
