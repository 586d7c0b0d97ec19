package app.core.client.helper;

import android.widget.EditText;

import com.evmebex.android.lib.utils.EditTextFormator;

/**
 * The login screens' input fields: a phone field formatted as the number is typed (setup/init),
 * the cursor put after the text.
 */
public final class EditTextHelper {

    private EditTextHelper() {
    }

    public static void setup(EditText phoneEdit) {
        init(phoneEdit);
    }

    public static void init(EditText phoneEdit) {
        if (phoneEdit != null) {
            EditTextFormator.formatPhoneEditText(phoneEdit);
        }
    }

    public static void moveCursorToEnd(EditText editText) {
        if (editText != null && editText.getText() != null) {
            editText.setSelection(editText.getText().length());
        }
    }
}
