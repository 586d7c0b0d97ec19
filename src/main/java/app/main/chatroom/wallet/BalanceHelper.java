package app.main.chatroom.wallet;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;

import com.evmebex.android.chatroom.entity.BalanceEntity;
import com.evmebex.android.lib.utils.AppManager;
import com.evmebex.android.lib.utils.ToastUtil;

import app.common.router.RechargeNavigator;
import app.core.service.AppManager2;

/**
 * What the room does when a paid action finds too few coins: a prompt offering the recharge
 * screen (the app's RechargeNavigator). Without a screen to show it on, a toast.
 */
public final class BalanceHelper {
    /** Recharge type of a room's shortage (RechargeNavigator type). */
    public static final int TYPE_ROOM = 2;

    private static final BalanceHelper INSTANCE = new BalanceHelper();

    private BalanceHelper() {
    }

    public static BalanceHelper getInstance() {
        return INSTANCE;
    }

    /**
     * @param balance the user's balance as last known (may be empty)
     * @param source  where the shortage happened (tracking), may be empty
     */
    public void showBalanceShortage(Context context, BalanceEntity balance, String source) {
        showBalanceShortage(context, balance, 0L, source);
    }

    public void showBalanceShortage(Context context, BalanceEntity balance, long need, String source) {
        Activity activity = context instanceof Activity ? (Activity) context : AppManager.getAppManager().topActivity();
        long coins = balance == null ? 0L : balance.getGou_liang_num();
        if (activity == null || activity.isFinishing()) {
            ToastUtil.s("余额不足，请充值");
            return;
        }
        new AlertDialog.Builder(activity)
                .setMessage("余额不足，请充值")
                .setNegativeButton("取消", null)
                .setPositiveButton("去充值", (d, w) -> openRecharge(activity, coins, need, source))
                .show();
    }

    /** Opens the recharge screen; false when the app has none registered. */
    public boolean openRecharge(Context context, long balance, long need, String source) {
        RechargeNavigator navigator = AppManager2.getInstance().getRechargeNavigator();
        if (navigator == null) {
            ToastUtil.s("余额不足，请充值");
            return false;
        }
        navigator.openRecharge(context, balance, need, TYPE_ROOM, TextUtils.isEmpty(source) ? "chatroom" : source);
        return true;
    }
}
