/*
 * Shows one blocking progress dialog at a time. show closes any earlier dialog before opening a
 * new one and keeps only a weak reference to it. dismiss closes the remembered dialog if it is
 * still showing, then forgets it.
 */
package app.main.room.util;

import android.app.Activity;
import android.app.ProgressDialog;

import java.lang.ref.WeakReference;

/**
 * The room's blocking progress dialog.
 */
public final class LoadingHelper {
    private static WeakReference<ProgressDialog> dialogRef;

    private LoadingHelper() {
    }

    public static void show(Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // Closing the earlier dialog first means two calls to show leave one dialog on screen, not
        // two stacked.
        dismiss();
        ProgressDialog dialog = new ProgressDialog(activity);
        dialog.setCancelable(true);
        dialog.setMessage("加载中…");
        dialog.show();
        dialogRef = new WeakReference<>(dialog);
    }

    public static void dismiss() {
        ProgressDialog dialog = dialogRef == null ? null : dialogRef.get();
        if (dialog != null && dialog.isShowing()) {
            try {
                dialog.dismiss();
            } catch (Exception ignored) {
                // the window is already gone
            }
        }
        dialogRef = null;
    }
}
