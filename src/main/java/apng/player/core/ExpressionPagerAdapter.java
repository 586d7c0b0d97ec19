package apng.player.core;

/**
 * The animation facts ApngParser reads from an APNG: the number of frames and of plays (0 =
 * endless, as written in the file).
 */
public class ExpressionPagerAdapter {
    private final int frameCount;
    private final int playCount;

    public ExpressionPagerAdapter(int frameCount, int playCount) {
        this.frameCount = frameCount;
        this.playCount = playCount;
    }

    public int getFrameCount() {
        return frameCount;
    }

    public int getPlayCount() {
        return playCount;
    }
}
