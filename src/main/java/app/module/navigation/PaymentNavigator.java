package app.module.navigation;

import android.content.Context;

/**
 * Opens the coin recharge page (AppManager2's getPaymentNavigator()): the user's balance, how many
 * coins are missing (0: none), the kind of page and where the user came from.
 */
public interface PaymentNavigator {
    void openRecharge(Context context, long balance, long need, int type, String source);
}
