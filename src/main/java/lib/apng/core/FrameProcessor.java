package lib.apng.core;

import android.graphics.Bitmap;

/**
 * Builds the full canvas image of each frame for ApngView out of the frames' own decoded images:
 * the frame is blended at its offset (source or over) onto the canvas kept from the frame before,
 * which was disposed as that frame asked.
 */
public class FrameProcessor {

    private int width;
    private int height;
    private int[] canvas;
    private int[] saved;
    private ApngFrame last;

    public void setFrameSize(int width, int height) {
        this.width = width;
        this.height = height;
        canvas = null;
        last = null;
    }

    /** the canvas after frame (decoded as image); a new bitmap the caller may keep */
    public synchronized Bitmap process(ApngFrame frame, Bitmap image) {
        if (canvas == null || canvas.length != width * height) {
            canvas = new int[Math.max(1, width * height)];
            last = null;
        }
        if (last != null) {
            if (last.getDisposeOp() == ApngFrame.DISPOSE_OP_BACKGROUND) {
                clear(last);
            } else if (last.getDisposeOp() == ApngFrame.DISPOSE_OP_PREVIOUS && saved != null) {
                System.arraycopy(saved, 0, canvas, 0, canvas.length);
            }
        }
        if (frame.getDisposeOp() == ApngFrame.DISPOSE_OP_PREVIOUS) {
            saved = canvas.clone();
        }
        int fw = Math.min(frame.getWidth(), image.getWidth());
        int fh = Math.min(frame.getHeight(), image.getHeight());
        int[] pixels = new int[fw * fh];
        image.getPixels(pixels, 0, fw, 0, 0, fw, fh);
        for (int row = 0; row < fh; row++) {
            int y = frame.getOffsetY() + row;
            if (y < 0 || y >= height) {
                continue;
            }
            for (int col = 0; col < fw; col++) {
                int x = frame.getOffsetX() + col;
                if (x < 0 || x >= width) {
                    continue;
                }
                int src = pixels[row * fw + col];
                int i = y * width + x;
                if (frame.getBlendOp() == ApngFrame.BLEND_OP_SOURCE || (src >>> 24) == 255) {
                    canvas[i] = src;
                } else if ((src >>> 24) != 0) {
                    canvas[i] = over(src, canvas[i]);
                }
            }
        }
        last = frame;
        return Bitmap.createBitmap(canvas.clone(), Math.max(1, width), Math.max(1, height), Bitmap.Config.ARGB_8888);
    }

    public synchronized void release() {
        canvas = null;
        saved = null;
        last = null;
    }

    private void clear(ApngFrame frame) {
        for (int row = Math.max(0, frame.getOffsetY()); row < Math.min(height, frame.getOffsetY() + frame.getHeight()); row++) {
            for (int col = Math.max(0, frame.getOffsetX()); col < Math.min(width, frame.getOffsetX() + frame.getWidth()); col++) {
                canvas[row * width + col] = 0;
            }
        }
    }

    private static int over(int src, int dst) {
        int sa = src >>> 24;
        int da = dst >>> 24;
        int outA = sa + da * (255 - sa) / 255;
        if (outA == 0) {
            return 0;
        }
        int r = (((src >> 16) & 0xFF) * sa + ((dst >> 16) & 0xFF) * da * (255 - sa) / 255) / outA;
        int g = (((src >> 8) & 0xFF) * sa + ((dst >> 8) & 0xFF) * da * (255 - sa) / 255) / outA;
        int b = ((src & 0xFF) * sa + (dst & 0xFF) * da * (255 - sa) / 255) / outA;
        return (outA << 24) | (r << 16) | (g << 8) | b;
    }
}
