package core.modules.effects.particle;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

/**
 * One particle of the particle system: where it is, how it moves and turns, its size and alpha,
 * and the drawable it shows; it draws itself on the particle layer (ParticleField).
 */
public class TrackEvent {
    public float x;
    public float y;
    public float speedX;
    public float speedY;
    public float rotation;
    public float rotationSpeed;
    public float scale = 1f;
    public int alpha = 255;
    public long bornAt;
    private final Drawable drawable;

    public TrackEvent(Drawable drawable) {
        this.drawable = drawable;
    }

    public void draw(Canvas canvas) {
        if (drawable == null) {
            return;
        }
        int w = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : 60;
        int h = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : 60;
        canvas.save();
        canvas.translate(x, y);
        canvas.rotate(rotation);
        canvas.scale(scale, scale);
        drawable.setBounds(-w / 2, -h / 2, w / 2, h / 2);
        drawable.setAlpha(alpha);
        drawable.draw(canvas);
        canvas.restore();
    }
}
