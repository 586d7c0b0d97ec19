package apng.player.core.task;

/**
 * One APNG for ApngImageView to play: its source (a SourceWrapper uri or an asset name), how many
 * times (times the file's own play count; INFINITE_LOOP plays until stopped), how to scale it, whether
 * the last frame of a single play stays, and, for a single play, how many frames before the end
 * the listener's onFrameOffsetReached fires.
 */
public class ApngTask {
    public static final int INFINITE_LOOP = 0;

    public String source;
    public int loopCount = 1;
    public int scaleType;
    public boolean keepCache;
    public int repeatOffset;

    public ApngTask() {
    }

    public ApngTask(String source, int loopCount, int scaleType) {
        this.source = source;
        this.loopCount = loopCount;
        this.scaleType = scaleType;
    }
}
