/*
 * Replaces one of a text view's four compound drawables and keeps the other three, which it reads
 * from the view first. Every alias method forwards unchanged to setDrawable.
 */
package app.core.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

/**
 * Puts a drawable beside a text view's text (the icon of an empty list, a sex badge …):
 * position 0 left, 1 top, 2 right, 3 bottom, at the drawable's own size.
 */
public class EmptyViewHelper {

    public static void setDrawable(Context context, TextView view, int resId, int position) {
        // Without a context or a view, nothing changes.
        if (context == null || view == null) {
            return;
        }
        // A resource id of 0 gives null, which clears that side rather than loading anything.
        Drawable d = resId == 0 ? null : ContextCompat.getDrawable(context, resId);
        if (d != null) {
            // setCompoundDrawables draws with the bounds as given, so they are set to the
            // drawable's own size first.
            d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        }
        // The array holds the drawables in left, top, right, bottom order, the same order as the
        // position codes.
        Drawable[] cur = view.getCompoundDrawables();
        switch (position) {
            case 0: view.setCompoundDrawables(d, cur[1], cur[2], cur[3]); break;
            case 2: view.setCompoundDrawables(cur[0], cur[1], d, cur[3]); break;
            case 3: view.setCompoundDrawables(cur[0], cur[1], cur[2], d); break;
            // Position 1 and any other unknown value, such as 7 or -1, replace the top drawable.
            default: view.setCompoundDrawables(cur[0], d, cur[2], cur[3]);
        }
    }

    public static void setCompoundDrawable(Context c, TextView v, int resId, int position) { setDrawable(c, v, resId, position); }
    public static void setTextDrawable(Context c, TextView v, int resId, int position) { setDrawable(c, v, resId, position); }
    public static void setEmptyDrawable(Context c, TextView v, int resId, int position) { setDrawable(c, v, resId, position); }
    public static void setTopIcon(Context c, TextView v, int resId, int position) { setDrawable(c, v, resId, position); }
    public static void setIcon(Context c, TextView v, int resId, int position) { setDrawable(c, v, resId, position); }
    public static void show(Context c, TextView v, int resId, int position) { setDrawable(c, v, resId, position); }
}
