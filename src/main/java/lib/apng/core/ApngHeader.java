package lib.apng.core;

/**
 * The animation facts of an APNG: canvas size, number of frames, number of plays (0 = endless, as
 * written in the file).
 */
public class ApngHeader {
    private final int width;
    private final int height;
    private final int frameCount;
    private final int playCount;

    public ApngHeader(int width, int height, int frameCount, int playCount) {
        this.width = width;
        this.height = height;
        this.frameCount = frameCount;
        this.playCount = playCount;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getFrameCount() {
        return frameCount;
    }

    public int getPlayCount() {
        return playCount;
    }
}
