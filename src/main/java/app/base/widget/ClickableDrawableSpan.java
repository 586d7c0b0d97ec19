package app.base.widget;

import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;
import android.view.View;

/**
 * A picture in a text that can be tapped (MovementHelper hands it the tap).
 */
public abstract class ClickableDrawableSpan extends ImageSpan {

    public ClickableDrawableSpan(Drawable drawable, int verticalAlignment) {
        super(drawable, verticalAlignment);
    }

    public abstract void onClick(View widget);
}
