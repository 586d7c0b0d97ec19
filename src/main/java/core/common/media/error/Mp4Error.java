package core.common.media.error;

/**
 * Why an MP4 animation could not be played: a code and a message.
 */
public class Mp4Error {
    private final int code;
    private final String message;

    public Mp4Error(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() { return code; }
    public String getMessage() { return message; }

    @Override
    public String toString() { return "Mp4Error{" + code + ", " + message + "}"; }
}
