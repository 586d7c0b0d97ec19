/*
 * Replaces a run of text with a pill. getSize reserves the measured text width plus a padding of a
 * quarter of the text size on each side, and draw fills a rounded rect of that width over the
 * line's height and writes the text on top.
 */
package app.core.ui.text.span;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.style.ReplacementSpan;

import androidx.annotation.NonNull;

/**
 * Draws its text on a rounded block of {@code backgroundColor}, in {@code textColor}.
 */
public class ColorBackgroundSpan extends ReplacementSpan {

    private final int backgroundColor;
    private final int textColor;

    public ColorBackgroundSpan(int backgroundColor, int textColor) {
        this.backgroundColor = backgroundColor;
        this.textColor = textColor;
    }

    private float padding(Paint paint) {
        return paint.getTextSize() / 4f;
    }

    @Override
    public int getSize(@NonNull Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        // For example, text 40px wide at a 16px text size gets a padding of 4, so the span is 48px
        // wide.
        return Math.round(paint.measureText(text, start, end) + 2 * padding(paint));
    }

    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y,
                     int bottom, @NonNull Paint paint) {
        int oldColor = paint.getColor();
        float width = paint.measureText(text, start, end) + 2 * padding(paint);
        RectF rect = new RectF(x, top, x + width, bottom);
        // A radius of half the line height makes both ends fully round.
        float radius = (bottom - top) / 2f;
        paint.setColor(backgroundColor);
        canvas.drawRoundRect(rect, radius, radius, paint);
        paint.setColor(textColor);
        canvas.drawText(text, start, end, x + padding(paint), y, paint);
        // Restores the color because the Paint is shared with the rest of the text.
        paint.setColor(oldColor);
    }
}
