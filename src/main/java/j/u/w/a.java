package j.u.w;

import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.text.TextPaint;
import android.text.style.CharacterStyle;
import android.text.style.UpdateAppearance;
import android.util.Property;

/**
 * A text span that paints its characters with a gradient of several colours; the gradient moves
 * along the text as the span's translation (property e, in percent of the gradient's width)
 * changes, e.g. under an ObjectAnimator.
 */
public class a extends CharacterStyle implements UpdateAppearance {

    /** the gradient's translation in percent of its width */
    public static final Property<a, Float> e = new Property<a, Float>(Float.class, "translateXPercentage") {
        @Override
        public Float get(a span) {
            return span.translateXPercentage;
        }

        @Override
        public void set(a span, Float value) {
            span.translateXPercentage = value;
        }
    };

    private int[] colors;
    private float translateXPercentage;
    private final Matrix matrix = new Matrix();

    /** the gradient's colours */
    public void c(int[] colors) {
        this.colors = colors;
    }

    @Override
    public void updateDrawState(TextPaint paint) {
        if (colors == null || colors.length == 0) {
            return;
        }
        if (colors.length == 1) {
            paint.setColor(colors[0]);
            return;
        }
        paint.setStyle(Paint.Style.FILL);
        float width = paint.getTextSize() * colors.length;
        Shader shader = new LinearGradient(0, 0, width, 0, colors, null, Shader.TileMode.MIRROR);
        matrix.setTranslate(width * translateXPercentage / 100f, 0);
        shader.setLocalMatrix(matrix);
        paint.setShader(shader);
    }
}
