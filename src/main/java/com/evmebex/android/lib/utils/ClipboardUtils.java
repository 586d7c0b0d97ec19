/*
 * Gets the clipboard through the app context on each call. When that context is not set, copy does
 * nothing and paste returns "".
 */
package com.evmebex.android.lib.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import com.evmebex.android.lib.app.AppMaster;

/**
 * Plain-text copy and paste with the system clipboard.
 */
public class ClipboardUtils {

    private static ClipboardManager manager() {
        Context c = AppMaster.getInstance().getAppContext();
        return c == null ? null : (ClipboardManager) c.getSystemService(Context.CLIPBOARD_SERVICE);
    }

    public static void copy(String text) {
        ClipboardManager m = manager();
        if (m != null) {
            m.setPrimaryClip(ClipData.newPlainText("text", text == null ? "" : text));
        }
    }

    /** The clipboard's text, or "". */
    public static String paste() {
        ClipboardManager m = manager();
        if (m == null || !m.hasPrimaryClip() || m.getPrimaryClip() == null || m.getPrimaryClip().getItemCount() == 0) {
            return "";
        }
        // Only the first item is read. getText is null for clips without text, such as a URI, and
        // that gives "".
        CharSequence t = m.getPrimaryClip().getItemAt(0).getText();
        return t == null ? "" : t.toString();
    }
}
