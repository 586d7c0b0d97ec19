package app.common.chatroom.span.medal;

import android.graphics.Bitmap;

/** A medal picture for a text span and the size (px) it is drawn at; by default the bitmap's own size. */
public class SpanImage {
    public final Bitmap bitmap;
    public final int width;
    public final int height;

    public SpanImage(Bitmap bitmap) {
        this(bitmap, bitmap.getWidth(), bitmap.getHeight());
    }

    public SpanImage(Bitmap bitmap, int width, int height) {
        this.bitmap = bitmap;
        this.width = width;
        this.height = height;
    }
}
