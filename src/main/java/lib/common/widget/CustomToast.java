package lib.common.widget;

import android.content.Context;
import android.widget.Toast;

/**
 * A text toast; a duration of -1 (or any value other than Toast.LENGTH_LONG) is the short one.
 */
public final class CustomToast {
    private CustomToast() {
    }

    public static Toast makeText(Context context, CharSequence text, int duration) {
        return Toast.makeText(context, text == null ? "" : text,
                duration == Toast.LENGTH_LONG ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
    }
}
