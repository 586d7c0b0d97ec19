package app.main.room.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;

import com.evmebex.android.lib.utils.StringUtils;

import app.main.room.mvp.DialogCallback;

/**
 * Confirmation dialogs of the room's owner and manager operations, chosen by operation code:
 * 4 mutes a seat, 5 takes a user off the seat, 12 closes the room, 32 revokes the room. The text,
 * when given, is the target (a user id) and is added to the question.
 */
public final class DialogHelper {
    public static final int MUTE_SEAT = 4;
    public static final int KICK_FROM_SEAT = 5;
    public static final int CLOSE_ROOM = 12;
    public static final int REVOKE_ROOM = 32;

    private DialogHelper() {
    }

    public static String messageOf(int type, String text) {
        String message;
        switch (type) {
            case MUTE_SEAT:
                message = "确定要将该麦位禁麦吗？";
                break;
            case KICK_FROM_SEAT:
                message = "确定要将该用户抱下麦吗？";
                break;
            case CLOSE_ROOM:
                message = "确定要关闭房间吗？关闭后所有用户将退出房间";
                break;
            case REVOKE_ROOM:
                message = "确定要撤销该房间吗？";
                break;
            default:
                message = "确定要执行此操作吗？";
                break;
        }
        if (!StringUtils.isEmptyOrNullStr(text) && (type == MUTE_SEAT || type == KICK_FROM_SEAT)) {
            message = message + "（" + text + "）";
        }
        return message;
    }

    /** Shows the dialog; returns it, or null when the context cannot show one. */
    public static AlertDialog showConfirmDialog(Context context, int type, String text, DialogCallback callback) {
        if (context == null || (context instanceof Activity && ((Activity) context).isFinishing())) {
            return null;
        }
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setMessage(messageOf(type, text))
                .setPositiveButton("确定", (d, which) -> {
                    d.dismiss();
                    if (callback != null) {
                        callback.onConfirm();
                    }
                })
                .setNegativeButton("取消", (d, which) -> {
                    d.dismiss();
                    if (callback != null) {
                        callback.onCancel();
                    }
                })
                .create();
        dialog.show();
        return dialog;
    }
}
