/*
 * Asks the input method service to close the soft keyboard of the window that currently holds a
 * given view.
 */
package app.core.common.util;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * The soft keyboard of an input field.
 */
public final class InputUtils {

    private InputUtils() {
    }

    public static void hideSoftInput(View view) {
        // A null view, or a context with no input method service, means nothing is hidden and
        // nothing throws.
        if (view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
