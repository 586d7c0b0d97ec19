package common.support.pay.unionpay;

import android.app.Activity;

import app.common.pay.unionpay.UnionPayHelper;

/**
 * The pay dialog's entry to UnionPay: pays the trade number directly (pay) or through the
 * QuickPass wallet (payWithPppay); the outcome goes to the listener set here.
 */
public class TrackEvent {
    private static final TrackEvent INSTANCE = new TrackEvent();

    public static TrackEvent getInstance() {
        return INSTANCE;
    }

    public void setListener(PayStateListener listener) {
        UnionPayHelper.getInstance().setListener(listener);
    }

    public void pay(Activity activity, String tn) {
        UnionPayHelper.getInstance().pay(activity, tn);
    }

    public void payWithPppay(Activity activity, String tn) {
        UnionPayHelper.getInstance().payByQuickPass(activity, tn);
    }
}
