/*
 * Shows or hides the soft keyboard through the input method service taken from the view's own
 * context. A null view makes both calls do nothing.
 */
package com.evmebex.android.lib.utils;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Shows and hides the soft keyboard for a view.
 */
public class KeyboardUtils {

    private static InputMethodManager imm(View v) {
        return v == null ? null : (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    public static void hideKeyboard(View view) {
        InputMethodManager m = imm(view);
        if (m != null) {
            m.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void showKeyboard(View view) {
        InputMethodManager m = imm(view);
        if (m != null) {
            // Focus comes first because the input method shows for the focused view. SHOW_IMPLICIT
            // marks the request as not made by the user.
            view.requestFocus();
            m.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }
}
