package lib.apng.core;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

/**
 * One frame of an APNG: its region of the canvas, its delay (delayNum/delayDen seconds), how it
 * is blended and disposed, and its image as a PNG of its own (the frame's fcTL chunk kept in it,
 * so a compositor can read the region back from the image alone).
 */
public class ApngFrame {
    public static final int DISPOSE_OP_NONE = 0;
    public static final int DISPOSE_OP_BACKGROUND = 1;
    public static final int DISPOSE_OP_PREVIOUS = 2;
    public static final int BLEND_OP_SOURCE = 0;
    public static final int BLEND_OP_OVER = 1;

    private final int width;
    private final int height;
    private final int offsetX;
    private final int offsetY;
    private final int delayNum;
    private final int delayDen;
    private final int disposeOp;
    private final int blendOp;
    private final byte[] png;

    public ApngFrame(int width, int height, int offsetX, int offsetY, int delayNum, int delayDen,
                     int disposeOp, int blendOp, byte[] png) {
        this.width = width;
        this.height = height;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        this.delayNum = delayNum;
        // a denominator of 0 means 1/100 s units (APNG specification)
        this.delayDen = delayDen == 0 ? 100 : delayDen;
        this.disposeOp = disposeOp;
        this.blendOp = blendOp;
        this.png = png;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getOffsetX() {
        return offsetX;
    }

    public int getOffsetY() {
        return offsetY;
    }

    public int getDelayNum() {
        return delayNum;
    }

    public int getDelayDen() {
        return delayDen;
    }

    public int getDisposeOp() {
        return disposeOp;
    }

    public int getBlendOp() {
        return blendOp;
    }

    /** the frame as a PNG file's bytes */
    public byte[] getData() {
        return png;
    }

    public InputStream getImageStream() {
        return new ByteArrayInputStream(png);
    }
}
