package app.common.router;

import android.content.Context;

/**
 * Opens the coin recharge page: the user's balance, how many coins are missing for what they were
 * doing (0: none), the kind of page (2: the coin list) and where they came from.
 */
public interface RechargeNavigator {
    void gotoRecharge(Context context, long balance, long need, int type, String source);

    void openRecharge(Context context, long balance, long need, int type, String source);
}
