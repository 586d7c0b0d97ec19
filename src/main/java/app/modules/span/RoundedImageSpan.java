/*
 * Draws an inline image with its corners rounded and a gap on both its sides. getSize widens the
 * span by the gap on each side. draw shifts the image right by one gap and, when the radius is
 * positive, clips the canvas to a rounded rectangle over the drawable's bounds before the base
 * class draws it.
 */
package app.modules.span;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

import androidx.annotation.NonNull;

/**
 * An image inside a text with rounded corners (radius px) and a gap (padding px) on its left and
 * right.
 */
public class RoundedImageSpan extends ImageSpan {
    private final int radius;
    private final int padding;

    public RoundedImageSpan(Drawable drawable, int verticalAlignment, int radius, int padding) {
        super(drawable, verticalAlignment);
        this.radius = radius;
        this.padding = padding;
    }

    @Override
    public int getSize(@NonNull Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        // A 40px-wide image with padding 6 takes 52px of the line: 6 before, 40 for the image, 6
        // after.
        return super.getSize(paint, text, start, end, fm) + 2 * padding;
    }

    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y,
                     int bottom, @NonNull Paint paint) {
        float left = x + padding;
        if (radius <= 0) {
            super.draw(canvas, text, start, end, left, top, y, bottom, paint);
            return;
        }
        Drawable d = getDrawable();
        int height = d.getBounds().height();
        // Baseline alignment puts the image's bottom on the baseline; any other alignment puts it
        // on the line's bottom.
        float dTop = getVerticalAlignment() == ALIGN_BASELINE ? y - height : bottom - height;
        Path clip = new Path();
        clip.addRoundRect(new RectF(left, dTop, left + d.getBounds().width(), dTop + height), radius, radius,
                Path.Direction.CW);
        canvas.save();
        canvas.clipPath(clip);
        super.draw(canvas, text, start, end, left, top, y, bottom, paint);
        canvas.restore();
    }
}
