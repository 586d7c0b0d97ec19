package core.app.balance.tips;

import android.content.Context;

import app.base.room.dialog.BalanceTipHelper;

/** The "balance too low" notice of the shoot-gift sheet (the gift panel's notice). */
public final class BalanceShortageHelper {

    private BalanceShortageHelper() {
    }

    public static void show(Context context, long balance) {
        BalanceTipHelper.showInsufficientBalance(context, balance);
    }
}
