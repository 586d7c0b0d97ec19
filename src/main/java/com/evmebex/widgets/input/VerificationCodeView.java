/*
 * Lays four bordered boxes in a centred row and stretches an unseen EditText over them: the field
 * holds the real text and takes taps and keys, and its watcher copies each character into its box
 * and tells the listener of changes, completion and deletions. setIsEdit hides and disables the
 * field, leaving the boxes showing what was set.
 */
package com.evmebex.widgets.input;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A code input of four boxes: the digits typed show one per box; the listener hears when all
 * boxes are filled. With editing off it only shows its content.
 */
public class VerificationCodeView extends FrameLayout {

    private static final int LENGTH = 4;

    public interface InputCompleteListener {
        void inputComplete();

        default void deleteContent() {
        }

        /** The typed code changed (a box filled or cleared). */
        default void onContentChanged() {
        }
    }

    private final EditText input;
    private final TextView[] boxes = new TextView[LENGTH];
    private InputCompleteListener listener;

    public VerificationCodeView(Context context) {
        this(context, null);
    }

    public VerificationCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        int size = dp(44);
        for (int i = 0; i < LENGTH; i++) {
            TextView box = new TextView(context);
            box.setGravity(Gravity.CENTER);
            box.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
            GradientDrawable border = new GradientDrawable();
            border.setStroke(dp(1), 0xFFCCCCCC);
            border.setCornerRadius(dp(4));
            box.setBackground(border);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.leftMargin = i == 0 ? 0 : dp(10);
            row.addView(box, params);
            boxes[i] = box;
        }
        addView(row, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        input = new EditText(context);
        input.setInputType(InputType.TYPE_CLASS_NUMBER);
        // Longer typed or pasted text is cut to four characters by the length filter.
        input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(LENGTH)});
        input.setCursorVisible(false);
        input.setBackground(null);
        // Transparent text, hidden cursor and no background keep the field unseen while it still
        // takes input over the boxes.
        input.setTextColor(0);
        addView(input, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        input.addTextChangedListener(new TextWatcher() {
            // Length before each edit, compared afterwards to tell a deletion from an addition.
            private int before;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                before = s.length();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                for (int i = 0; i < LENGTH; i++) {
                    // Boxes past the text's end are cleared, so shortening the text empties the
                    // trailing boxes.
                    boxes[i].setText(i < s.length() ? String.valueOf(s.charAt(i)) : "");
                }
                if (listener == null) {
                    return;
                }
                // onContentChanged comes first on every change; then the fourth digit calls
                // inputComplete, while a shorter text than before, such as backspace from "123" to
                // "12", calls deleteContent.
                listener.onContentChanged();
                if (s.length() == LENGTH) {
                    listener.inputComplete();
                } else if (s.length() < before) {
                    listener.deleteContent();
                }
            }
        });
    }

    private int dp(float dp) {
        // Truncates to whole pixels: 44dp at a density of 2.625 gives 115.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    public void setInputCompleteListener(InputCompleteListener listener) {
        this.listener = listener;
    }

    public String getInputContent() {
        return input.getText().toString();
    }

    /** The field the code is typed into. */
    public EditText getEditText() {
        return input;
    }

    public void clearInputContent() {
        // Passes through the watcher like typing, so the boxes empty and, if text was there, the
        // listener hears onContentChanged and deleteContent.
        input.setText("");
    }

    /** whether the code can be typed (false: it only shows what is set) */
    public void setIsEdit(boolean edit) {
        input.setEnabled(edit);
        input.setFocusable(edit);
        // INVISIBLE keeps the field's space, and the boxes go on showing the text already held in
        // it.
        input.setVisibility(edit ? View.VISIBLE : View.INVISIBLE);
    }
}
