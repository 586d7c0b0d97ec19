/*
 * Provides null-tolerant checks of whether a Dialog or DialogFragment is on screen. It also has an
 * adapter that shows DialogHelper's confirmation dialog and forwards confirm and cancel to a
 * ConfirmCallback.
 */
package app.common.chatroom.util;

import android.app.Dialog;
import android.content.Context;

import androidx.fragment.app.DialogFragment;

import app.main.chat.mvp.ConfirmCallback;
import app.main.room.util.DialogHelper;

/**
 * Room dialog shortcuts: whether a dialog is up, and the room's confirmation dialogs.
 */
public final class DialogUtils {
    private DialogUtils() {
    }

    public static boolean isShowing(Dialog dialog) {
        return dialog != null && dialog.isShowing();
    }

    public static boolean isShowing(DialogFragment dialog) {
        // A fragment counts as showing only if it is added, has created its Dialog, and that
        // Dialog is showing.
        return dialog != null && dialog.isAdded() && dialog.getDialog() != null && dialog.getDialog().isShowing();
    }

    public static void showDialog(Context context, int type, String text, ConfirmCallback callback) {
        // A null callback is passed on as null; otherwise it is wrapped in a DialogCallback that
        // bridges the two callback interfaces.
        DialogHelper.showConfirmDialog(context, type, text, callback == null ? null : new app.main.room.mvp.DialogCallback() {
            @Override
            public void onConfirm() {
                callback.onConfirm();
            }

            @Override
            public void onCancel() {
                callback.onCancel();
            }
        });
    }
}
