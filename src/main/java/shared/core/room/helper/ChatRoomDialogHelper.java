package shared.core.room.helper;

import android.content.Context;

import app.main.room.util.DialogHelper;
import shared.core.room.contract.ConfirmListener;

/**
 * The room's confirmation dialogs (see DialogHelper for the codes).
 */
public final class ChatRoomDialogHelper {
    private ChatRoomDialogHelper() {
    }

    public static void showConfirmDialog(Context context, int type, String text, ConfirmListener listener) {
        DialogHelper.showConfirmDialog(context, type, text, listener == null ? null : new app.main.room.mvp.DialogCallback() {
            @Override
            public void onConfirm() {
                listener.onConfirm();
            }

            @Override
            public void onCancel() {
                listener.onCancel();
            }
        });
    }
}
