package com.beldazo.captcha;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.security.SecureRandom;

/**
 * Stand-in for a captcha service's SDK (the "are you a person" check a server asks for before it
 * sends another SMS code): shows the check as a dialog ("安全验证" with a "完成验证" button) and
 * hands the app a one-time ticket ("cv." and random hex) when the user completes it; the app sends
 * the ticket with its request and the server (the backend stand-in) accepts each ticket once.
 * Closing the dialog gives no ticket.
 */
public final class CaptchaSdk {
    public interface Listener {
        void onTicket(String ticket);
    }

    private static final SecureRandom RANDOM = new SecureRandom();
    private static Dialog current;

    private CaptchaSdk() {
    }

    /** The check on screen, or null. */
    public static Dialog currentDialog() {
        return current;
    }

    public static void show(Activity activity, Listener listener) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        Dialog dialog = new Dialog(activity);
        LinearLayout box = new LinearLayout(activity);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER_HORIZONTAL);
        box.setPadding(48, 48, 48, 48);
        box.setBackgroundColor(Color.WHITE);
        TextView title = new TextView(activity);
        title.setText("安全验证");
        title.setTextColor(Color.BLACK);
        title.setTextSize(18);
        Button done = new Button(activity);
        done.setText("完成验证");
        done.setOnClickListener(v -> {
            current = null;
            dialog.dismiss();
            byte[] b = new byte[12];
            RANDOM.nextBytes(b);
            StringBuilder sb = new StringBuilder("cv.");
            for (byte x : b) sb.append(String.format("%02x", x));
            listener.onTicket(sb.toString());
        });
        box.addView(title);
        box.addView(done);
        dialog.setContentView(box);
        dialog.setOnCancelListener(d -> current = null);
        current = dialog;
        dialog.show();
    }
}
