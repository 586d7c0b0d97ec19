package lib.apng.core.render;

import android.graphics.Bitmap;
import android.graphics.Canvas;

/**
 * Placement of a scaled frame on a canvas.
 */
public class DrawUtils {
    public static final int ALIGN_LEFT = 0;
    public static final int ALIGN_CENTER = 1;
    public static final int ALIGN_RIGHT = 2;
    /** as the vertical offset: centre vertically */
    public static final int CENTER_VERTICAL = -1;

    /**
     * The {x, y} at which bitmap, drawn at scale, sits on canvas: horizontally by align, vertically
     * at offsetY pixels from the top, or centred for CENTER_VERTICAL.
     */
    public static float[] computeOffsets(Canvas canvas, Bitmap bitmap, int align, float scale, int offsetY) {
        float w = bitmap.getWidth() * scale;
        float h = bitmap.getHeight() * scale;
        float x;
        switch (align) {
            case ALIGN_CENTER:
                x = (canvas.getWidth() - w) / 2f;
                break;
            case ALIGN_RIGHT:
                x = canvas.getWidth() - w;
                break;
            default:
                x = 0;
                break;
        }
        float y = offsetY == CENTER_VERTICAL ? (canvas.getHeight() - h) / 2f : offsetY;
        return new float[]{x, y};
    }
}
