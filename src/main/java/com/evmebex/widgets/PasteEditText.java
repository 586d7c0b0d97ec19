/*
 * Overrides the context menu's paste so that the first clipboard item is turned into text and
 * inserted as a plain String over the current selection. Every other menu item goes to the normal
 * handling.
 */
package com.evmebex.widgets;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.Editable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * The chat input: a paste inserts the clipboard as plain text (no styles or images of the source)
 * in place of the selection.
 */
public class PasteEditText extends AppCompatEditText {

    public PasteEditText(Context context) {
        super(context);
    }

    public PasteEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PasteEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTextContextMenuItem(int id) {
        if (id == android.R.id.paste) {
            ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = clipboard == null ? null : clipboard.getPrimaryClip();
            if (clip == null || clip.getItemCount() == 0) {
                // Returning false tells the caller the paste was not handled, and the text is left
                // as it was.
                return false;
            }
            CharSequence text = clip.getItemAt(0).coerceToText(getContext());
            Editable editable = getText();
            if (editable == null || text == null) {
                return false;
            }
            // The selection ends can come in either order, so the smaller one is taken as the
            // start. For example, ends 7 and 3 replace 3..7, and a caret at 5 inserts at 5 without
            // removing anything. The outer max keeps a -1 (no selection) away from replace.
            int start = Math.max(0, Math.min(getSelectionStart(), getSelectionEnd()));
            int end = Math.max(0, Math.max(getSelectionStart(), getSelectionEnd()));
            // toString drops any spans the clipboard text carried.
            editable.replace(start, end, text.toString());
            return true;
        }
        return super.onTextContextMenuItem(id);
    }
}
