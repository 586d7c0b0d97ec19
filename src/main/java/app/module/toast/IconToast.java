/*
 * Builds, but does not show, a short centered toast. Its view is a horizontal layout holding a
 * single TextView that draws the icon as its left compound drawable.
 */
package app.module.toast;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evmebex.android.lib.utils.DensityUtil;

/**
 * A toast with an icon left of its text, on a dark rounded panel.
 */
public final class IconToast {
    private IconToast() {
    }

    public static Toast makeText(Context context, int iconRes, CharSequence text, int textColor) {
        Toast toast = new Toast(context.getApplicationContext());
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        int pad = DensityUtil.dip2px(12);
        // Padding is 12dp on the sides and 6dp top and bottom, and the gap between icon and text
        // is also 6dp.
        layout.setPadding(pad, pad / 2, pad, pad / 2);
        layout.setBackgroundColor(0xCC000000);
        TextView textView = new TextView(context);
        // A null text shows as empty.
        textView.setText(text == null ? "" : text);
        textView.setTextColor(textColor);
        // An iconRes of 0 shows no icon.
        textView.setCompoundDrawablesWithIntrinsicBounds(iconRes, 0, 0, 0);
        textView.setCompoundDrawablePadding(pad / 2);
        layout.addView(textView);
        toast.setView(layout);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        return toast;
    }
}
