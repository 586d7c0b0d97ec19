package shared.core.chatroom.manager;

import android.app.Activity;
import android.content.Context;

import com.evmebex.android.lib.utils.AppManager;

import app.core.service.PaymentService;
import app.core.service.ServiceLocator;

/**
 * Opens the wallet's recharge page (when a payment service is registered).
 */
public final class WalletNavigator {

    private WalletNavigator() {
    }

    /** @param balance the balance the user has now (shown by the page) */
    public static void openRecharge(Context context, long balance) {
        PaymentService payment = ServiceLocator.getInstance().getPaymentService();
        Activity activity = context instanceof Activity ? (Activity) context : AppManager.getAppManager().topActivity();
        if (payment != null && activity != null) {
            payment.open(activity);
        }
    }
}
