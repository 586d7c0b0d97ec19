package lib.apng.core.params;

/**
 * One APNG to play: its source (a SourceWrapper uri or an asset name), how to scale it, how many
 * times to play it (times the file's own play count; LOOP_INFINITE plays it until stopped), and
 * whether the last frame stays.
 */
public class AnimParams {
    public static final int LOOP_INFINITE = 0;

    public String source;
    public int scaleType;
    public int playCount = 1;
    public boolean stayAtEnd;

    public AnimParams() {
    }

    public AnimParams(String source, int playCount, int scaleType) {
        this.source = source;
        this.playCount = playCount;
        this.scaleType = scaleType;
    }
}
