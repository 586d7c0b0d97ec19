/*
 * Builds a plain dialog in code with a title and one button for each entry of OPTIONS. A button
 * tap hands that button's number of scenes to the listener set with setOnOptionSelectedListener.
 * The listener is held only in a field.
 */
package com.valrodex.android.game.stare.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

/**
 * Asks how many more scenes the stare table should play once its scenes are used up: the choice
 * (1, 3 or 5 scenes) goes to the listener.
 */
public class StareExtendGameDialogFragment extends DialogFragment {
    /**
     * Button order follows this array, and each value is exactly the number passed to
     * onOptionSelected.
     */
    private static final int[] OPTIONS = {1, 3, 5};

    public interface OnOptionSelectedListener {
        void onOptionSelected(int option);
    }

    private OnOptionSelectedListener listener;

    public static StareExtendGameDialogFragment newInstance() {
        return new StareExtendGameDialogFragment();
    }

    public void setOnOptionSelectedListener(OnOptionSelectedListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(requireContext());
        LinearLayout root = new LinearLayout(requireContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(40, 40, 40, 40);
        TextView title = new TextView(requireContext());
        title.setText("继续游戏");
        root.addView(title);
        // Each loop pass has its own option variable, so each button's lambda reports its own
        // number; the second button reports 3.
        for (int option : OPTIONS) {
            Button button = new Button(requireContext());
            button.setText(option + "局");
            // The tap only calls the listener, which is skipped when none is set; nothing here
            // dismisses the dialog.
            button.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onOptionSelected(option);
                }
            });
            root.addView(button);
        }
        dialog.setContentView(root);
        return dialog;
    }
}
