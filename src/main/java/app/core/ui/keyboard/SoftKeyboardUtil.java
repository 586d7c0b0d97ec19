package app.core.ui.keyboard;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Shows and hides the soft keyboard (for a view, or the window of a context's activity).
 */
public class SoftKeyboardUtil {

    private static InputMethodManager imm(Context c) {
        return c == null ? null : (InputMethodManager) c.getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    public static void showSoftInput(View view) {
        InputMethodManager m = view == null ? null : imm(view.getContext());
        if (m != null) {
            view.requestFocus();
            m.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public static void hideSoftInput(View view) {
        InputMethodManager m = view == null ? null : imm(view.getContext());
        if (m != null) {
            m.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void showSoftKeyboard(View view) { showSoftInput(view); }
    public static void hideSoftKeyboard(View view) { hideSoftInput(view); }
    public static void hide(View view) { hideSoftInput(view); }

    /** Hides the keyboard of the activity (a context that is not an activity: nothing). */
    public static void hideSoftInput(Context context) {
        hide(context);
    }

    /** dp to px by the context's display density. */
    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dip2px(Context context, int dp) {
        return dip2px(context, (float) dp);
    }

    /** Hides the keyboard of the activity's focused view. */
    public static void hide(Context context) {
        if (context instanceof Activity) {
            View focus = ((Activity) context).getCurrentFocus();
            if (focus == null) {
                focus = ((Activity) context).getWindow().getDecorView();
            }
            hideSoftInput(focus);
        }
    }
}
