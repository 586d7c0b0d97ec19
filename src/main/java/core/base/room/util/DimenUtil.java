/*
 * Converts dp and sp to whole pixels, and pixels back to dp, using the display metrics of one
 * Resources object chosen when the helper is built.
 */
package core.base.room.util;

import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;

/** Dimension conversions on a context's display metrics: {@code DimenUtil.from(context).dpToPx(12)}. */
public final class DimenUtil {
    private final Resources resources;

    private DimenUtil(Resources resources) {
        this.resources = resources;
    }

    public static DimenUtil from(Context context) {
        // A null context falls back to the system resources.
        return new DimenUtil(context == null ? Resources.getSystem() : context.getResources());
    }

    public int dpToPx(float dp) {
        // Rounds to the nearest pixel: 12dp at density 1.5 gives 18.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, resources.getDisplayMetrics()));
    }

    public int spToPx(float sp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, resources.getDisplayMetrics()));
    }

    public float pxToDp(int px) {
        return px / resources.getDisplayMetrics().density;
    }
}
