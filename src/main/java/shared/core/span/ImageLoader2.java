package shared.core.span;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;

import app.modules.span.RoundedImageSpan;

/**
 * A badge picture inside a text with a short label drawn over it (e.g. the age on the gender
 * badge), the label placed at offset (px) from the picture's left edge, centred vertically.
 */
public class ImageLoader2 extends RoundedImageSpan {
    private final PointF offset;
    private final String label;

    public ImageLoader2(PointF offset, String label, Drawable drawable, int verticalAlignment, int radius, int padding) {
        super(drawable, verticalAlignment, radius, padding);
        this.offset = offset;
        this.label = label;
    }

    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y,
                     int bottom, @NonNull Paint paint) {
        super.draw(canvas, text, start, end, x, top, y, bottom, paint);
        if (label == null || label.isEmpty()) {
            return;
        }
        Drawable d = getDrawable();
        int height = d.getBounds().height();
        float dTop = getVerticalAlignment() == ALIGN_BASELINE ? y - height : bottom - height;
        Paint labelPaint = new Paint(paint);
        labelPaint.setColor(Color.WHITE);
        labelPaint.setTextSize(height * 0.7f);
        Paint.FontMetrics fm = labelPaint.getFontMetrics();
        float baseline = dTop + offset.y + (height - fm.bottom - fm.top) / 2f;
        canvas.drawText(label, x + offset.x, baseline, labelPaint);
    }
}
