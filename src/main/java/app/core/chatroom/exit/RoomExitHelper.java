/*
 * Shows a non-cancelable exit confirmation on the top activity and passes the user's choice to the
 * callback; at most one dialog is kept, and release takes it down.
 */
package app.core.chatroom.exit;

import android.app.Activity;
import android.app.AlertDialog;

import com.evmebex.android.lib.utils.AppManager;

/**
 * The confirmation before leaving a room that asks for one (e.g. while on a seat in a game).
 */
public final class RoomExitHelper {
    private static final RoomExitHelper INSTANCE = new RoomExitHelper();
    /**
     * The dialog shown now, or null; dismiss clears it.
     */
    private AlertDialog dialog;

    public interface Callback {
        void onConfirm();

        void onCancel();
    }

    private RoomExitHelper() {
    }

    public static RoomExitHelper getInstance() {
        return INSTANCE;
    }

    /** Takes down the confirmation when the room is left. */
    public static void release() {
        INSTANCE.dismiss();
    }

    public void showExitConfirm(Callback callback) {
        Activity activity = AppManager.getAppManager().topActivity();
        // Without a usable activity the exit goes ahead at once, as if confirmed.
        if (activity == null || activity.isFinishing()) {
            if (callback != null) {
                callback.onConfirm();
            }
            return;
        }
        // Takes down an earlier confirmation so two confirmations never stack.
        dismiss();
        dialog = new AlertDialog.Builder(activity)
                .setMessage("确定要退出房间吗？")
                .setCancelable(false)
                .setPositiveButton("退出", (d, w) -> {
                    if (callback != null) {
                        callback.onConfirm();
                    }
                })
                .setNegativeButton("取消", (d, w) -> {
                    if (callback != null) {
                        callback.onCancel();
                    }
                })
                .create();
        dialog.show();
    }

    public boolean isShowing() {
        // False after dismiss or release, since the field is then null.
        return dialog != null && dialog.isShowing();
    }

    public void dismiss() {
        if (dialog != null) {
            try {
                // Dismissing can throw once the window is gone; the field is cleared either way.
                dialog.dismiss();
            } catch (Exception ignored) {
                // its window is gone already
            }
            dialog = null;
        }
    }
}
