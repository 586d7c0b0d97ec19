package shared.core.chat.render.drawable;

import android.graphics.drawable.Drawable;

/** A picture for a text span and the size (px) it is drawn at. */
public class SizedDrawable {
    public final Drawable drawable;
    public final int width;
    public final int height;

    public SizedDrawable(Drawable drawable, int width, int height) {
        this.drawable = drawable;
        this.width = width;
        this.height = height;
    }
}
