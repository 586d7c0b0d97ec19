// Stand-in for PictureSelector's "save picture" sheet (com.luck.preview.SaveImageBottomDialog): a
// bottom sheet with a save and a cancel button. Save tells the listener and closes the sheet,
// cancel only closes it. Written from the app's calls only.
package com.luck.preview;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.luck.picture.lib.R;

public class SaveImageBottomDialog extends BottomSheetDialogFragment {

    /** Hears the user's choice to save the picture. */
    public interface OnSaveListener {
        void onSave();
    }

    private OnSaveListener onSaveListener;

    public static SaveImageBottomDialog newInstance() {
        return new SaveImageBottomDialog();
    }

    public void setOnSaveListener(OnSaveListener listener) {
        this.onSaveListener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_save_image_bottom, container, false);
        view.findViewById(R.id.tv_save_image).setOnClickListener(v -> {
            dismissAllowingStateLoss();
            if (onSaveListener != null) {
                onSaveListener.onSave();
            }
        });
        view.findViewById(R.id.tv_save_image_cancel).setOnClickListener(v -> dismissAllowingStateLoss());
        return view;
    }
}
