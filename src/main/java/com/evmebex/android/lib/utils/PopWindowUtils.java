package com.evmebex.android.lib.utils;

import android.view.View;
import android.widget.PopupWindow;

/**
 * Shows popups next to an anchor view.
 */
public class PopWindowUtils {

    /** Shows the popup below the anchor, unless the anchor is not attached or the popup already shows. */
    public static void showAsDropDown(PopupWindow popup, View anchor, int xOff, int yOff) {
        if (popup == null || anchor == null || anchor.getWindowToken() == null || popup.isShowing()) {
            return;
        }
        popup.showAsDropDown(anchor, xOff, yOff);
    }
}
