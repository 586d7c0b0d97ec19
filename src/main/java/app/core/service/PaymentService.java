/*
 * Starts the recharge screen from an activity, with 64 as its key_pay_type extra.
 */
package app.core.service;

import android.app.Activity;
import android.content.Intent;

import com.evmebex.pay.activity.NewPayActivity;

/**
 * Opens the recharge page.
 */
public class PaymentService {
    public void open(Activity activity) {
        // A null or finishing activity opens nothing.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        activity.startActivity(new Intent(activity, NewPayActivity.class).putExtra("key_pay_type", 64));
    }
}
