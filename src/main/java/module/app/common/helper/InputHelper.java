package module.app.common.helper;

import android.widget.EditText;

import app.core.client.helper.EditTextHelper;

/**
 * Attaches the phone-number formatting to a phone field (as EditTextHelper.setup).
 */
public final class InputHelper {

    private InputHelper() {
    }

    public static void attach(EditText phoneEdit) {
        EditTextHelper.init(phoneEdit);
    }
}
