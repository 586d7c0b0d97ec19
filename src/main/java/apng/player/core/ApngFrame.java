package apng.player.core;

/**
 * One frame as ApngParser gives it: size, delay (delayNum/delayDen seconds) and the frame's image
 * as a PNG of its own (see lib.apng.core.ApngFrame).
 */
public class ApngFrame {
    private final lib.apng.core.ApngFrame frame;

    ApngFrame(lib.apng.core.ApngFrame frame) {
        this.frame = frame;
    }

    public int getWidth() {
        return frame.getWidth();
    }

    public int getHeight() {
        return frame.getHeight();
    }

    public int getDelayNum() {
        return frame.getDelayNum();
    }

    public int getDelayDen() {
        return frame.getDelayDen();
    }

    public byte[] getData() {
        return frame.getData();
    }
}
