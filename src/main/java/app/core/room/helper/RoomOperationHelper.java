/*
 * Shows DialogHelper's confirm dialog for a seat operation and passes the answer on to a
 * RoomOperationCallback. A null callback reaches DialogHelper as null.
 */
package app.core.room.helper;

import android.content.Context;

import app.core.room.mvp.RoomOperationCallback;
import app.main.room.util.DialogHelper;

/**
 * Confirmation of the manager's seat operations (see DialogHelper for the codes).
 */
public final class RoomOperationHelper {
    private RoomOperationHelper() {
    }

    public static void showConfirmDialog(Context context, int type, String target, RoomOperationCallback callback) {
        // The anonymous DialogCallback only forwards confirm and cancel unchanged.
        DialogHelper.showConfirmDialog(context, type, target, callback == null ? null : new app.main.room.mvp.DialogCallback() {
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
