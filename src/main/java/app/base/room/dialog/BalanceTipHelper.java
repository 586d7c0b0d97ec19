/*
 * Tells the user their balance is too low and quotes the balance. With a Context it shows a dialog
 * with cancel and recharge buttons, and with a null Context only a toast. The recharge button
 * opens the recharge scheme through the app's navigator.
 */
package app.base.room.dialog;

import android.app.AlertDialog;
import android.content.Context;

import com.evmebex.android.lib.utils.ToastUtil;

import app.core.router.ChatRoomNavigator;
import app.core.service.AppManager2;

/**
 * Tells the user the balance is too low for the gift, with the balance left, and offers the
 * recharge page.
 */
public final class BalanceTipHelper {
    public static final String RECHARGE_SCHEME = "evmebex://enterRechargeView?result={}";

    private BalanceTipHelper() {
    }

    public static void showInsufficientBalance(Context context, long balance) {
        String message = "余额不足（当前余额 " + balance + "），请充值后再赠送";
        // A null context cannot host a dialog, so the same message falls back to a toast.
        if (context == null) {
            ToastUtil.s(message);
            return;
        }
        new AlertDialog.Builder(context)
                .setTitle("余额不足")
                .setMessage(message)
                .setNegativeButton("取消", null)
                .setPositiveButton("去充值", (dialog, which) -> {
                    ChatRoomNavigator navigator = AppManager2.getInstance().getNavigator();
                    // When no navigator is registered, the recharge button only closes the dialog.
                    if (navigator != null) {
                        navigator.openScheme(context, RECHARGE_SCHEME);
                    }
                })
                .show();
    }
}
