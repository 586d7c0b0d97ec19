package modules.app.service;

import android.app.Activity;

/**
 * Tells the user the balance does not cover a purchase and offers the recharge (the service
 * AppManager2.getBalanceNavigator() hands out).
 */
public interface BalanceNavigator {
    void showBalanceNotEnough(Activity activity, long balance, long lack, int type, String source);
}
