/*
 * Static hooks that the game room's emoticon panel calls with the room fragment; each one works on
 * the fragment's inputEditText and does nothing when that field is null. Showing the panel or
 * turning its page hides the keyboard, hiding the panel gives focus back to the input, and a
 * picked emoticon is inserted into the existing text, while onEmoticonInput replaces the whole
 * text and sends it when the panel marks it full.
 */
package core.app.room.ui.chat.base.play.game;

import android.text.Editable;
import android.widget.EditText;

import com.evmebex.chatroom.fragment.chatroom.ChatRoomFragment;

import app.core.ui.keyboard.SoftKeyboardUtil;

/**
 * What a game room's input does with its emoticon panel: the keyboard gives way to the panel, a
 * picked emoticon is typed into the room's input at the cursor, and a full input is sent.
 */
public final class EmoticonsBinder {

    private EmoticonsBinder() {
    }

    public static void onEmoticonsShown(ChatRoomFragment fragment) {
        if (fragment.inputEditText != null) {
            SoftKeyboardUtil.hideSoftInput(fragment.inputEditText);
        }
    }

    public static void onEmoticonsHidden(ChatRoomFragment fragment) {
        if (fragment.inputEditText != null) {
            fragment.inputEditText.requestFocus();
        }
    }

    public static void onEmoticonSelected(ChatRoomFragment fragment, String text) {
        EditText input = fragment.inputEditText;
        if (input == null || text == null) {
            return;
        }
        Editable editable = input.getEditableText();
        // getSelectionStart gives -1 when the input has no cursor, so max puts the emoticon at the
        // start; min keeps the position within the text, e.g. a cursor of 12 in 10 characters
        // inserts at 10.
        int position = Math.max(0, input.getSelectionStart());
        editable.insert(Math.min(position, editable.length()), text);
    }

    public static void onEmoticonTextChanged(ChatRoomFragment fragment, String text) {
        EditText input = fragment.inputEditText;
        // Setting identical text is skipped because setText would move the cursor back to the
        // start and fire the input's text watchers again.
        if (input != null && text != null && !text.contentEquals(input.getText())) {
            input.setText(text);
            input.setSelection(text.length());
        }
    }

    public static void onEmoticonPageChanged(ChatRoomFragment fragment, int pageIndex) {
        if (fragment.inputEditText != null) {
            SoftKeyboardUtil.hideSoftInput(fragment.inputEditText);
        }
    }

    public static void onEmoticonInput(ChatRoomFragment fragment, String text, boolean isFull) {
        // The input is updated first, so it already holds the panel's text when a full input is
        // sent.
        onEmoticonTextChanged(fragment, text);
        if (isFull) {
            fragment.sendChatMessage();
        }
    }
}
