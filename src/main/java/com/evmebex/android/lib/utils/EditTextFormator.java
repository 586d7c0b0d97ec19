package com.evmebex.android.lib.utils;

import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Formats a phone number field as it is typed: "138 1234 5678".
 */
public class EditTextFormator {

    public static void formatPhoneEditText(final EditText editText) {
        if (editText == null) {
            return;
        }
        editText.addTextChangedListener(new TextWatcher() {
            private boolean self;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (self) {
                    return;
                }
                String digits = s.toString().replace(" ", "");
                StringBuilder out = new StringBuilder();
                for (int i = 0; i < digits.length(); i++) {
                    if (i == 3 || i == 7) {
                        out.append(' ');
                    }
                    out.append(digits.charAt(i));
                }
                String f = out.toString();
                if (!f.equals(s.toString())) {
                    // the spaces are the formatter's, not typed: the field's length filter
                    // (13 for a mainland number: 11 digits and these two spaces) does not
                    // cut the number as it is regrouped
                    InputFilter[] filters = s.getFilters();
                    self = true;
                    s.setFilters(new InputFilter[0]);
                    s.replace(0, s.length(), f);
                    s.setFilters(filters);
                    self = false;
                }
            }
        });
    }
}
