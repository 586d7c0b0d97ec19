/*
 * Builds Toast objects without showing them. makeText and make give a plain text toast. makeToast
 * resolves its resource ids and passes them to makeIconToast, which puts a text view, with an
 * optional left icon, on a dark panel centred on the screen.
 */
package app.core.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evmebex.android.lib.utils.DensityUtil;

/**
 * The room's toasts: plain text, or text with an icon on a dark panel. A duration of -1 is short.
 */
public final class ToastHelper {
    private ToastHelper() {
    }

    public static Toast makeText(Context context, CharSequence text, int duration) {
        // Any duration other than LENGTH_LONG, such as -1, becomes LENGTH_SHORT. A null text
        // becomes empty.
        return Toast.makeText(context, text == null ? "" : text,
                duration == Toast.LENGTH_LONG ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
    }

    public static Toast make(Context context, CharSequence text, int duration) {
        return makeText(context, text, duration);
    }

    public static Toast makeToast(Context context, int iconRes, int textRes, int textColor) {
        // An icon id of 0 means no icon. The text id is always resolved, so it must name a string
        // resource.
        return makeIconToast(context, iconRes == 0 ? null : context.getResources().getDrawable(iconRes, null),
                context.getString(textRes), textColor);
    }

    public static Toast makeIconToast(Context context, Drawable icon, CharSequence text, int textColor) {
        // The toast is tied to the application context, while its views are built from the
        // caller's context.
        Toast toast = new Toast(context.getApplicationContext());
        LinearLayout layout = new LinearLayout(context);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        // The panel gets 12 dp of padding at the sides and 6 dp at top and bottom, and the icon
        // sits 6 dp from the text.
        int pad = DensityUtil.dip2px(12);
        layout.setPadding(pad, pad / 2, pad, pad / 2);
        layout.setBackgroundColor(0xCC000000);
        TextView textView = new TextView(context);
        textView.setText(text == null ? "" : text);
        textView.setTextColor(textColor);
        if (icon != null) {
            // setCompoundDrawables uses the bounds as given, so the icon first gets its intrinsic
            // size.
            icon.setBounds(0, 0, icon.getIntrinsicWidth(), icon.getIntrinsicHeight());
            textView.setCompoundDrawables(icon, null, null, null);
            textView.setCompoundDrawablePadding(pad / 2);
        }
        layout.addView(textView);
        toast.setView(layout);
        toast.setGravity(Gravity.CENTER, 0, 0);
        // The duration is always short here, whatever the caller's makeText calls would use.
        toast.setDuration(Toast.LENGTH_SHORT);
        return toast;
    }
}
