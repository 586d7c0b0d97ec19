package common.shared.media.frame;

/** What an APNG playback ended with: its source and how many frames it had. */
public class ApngResult {
    private final String source;
    private final int frameCount;

    public ApngResult(String source, int frameCount) {
        this.source = source;
        this.frameCount = frameCount;
    }

    public String getSource() {
        return source;
    }

    public int getFrameCount() {
        return frameCount;
    }
}
