package com.beldazo.carrier;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

/**
 * Stand-in for a mobile carrier's one-key login SDK (the carrier's sign-in service): it knows the
 * number of the device's SIM, shows its authorisation page (the masked number, "本机号码一键登录",
 * "其他方式登录" and the carrier's terms) and, when the user confirms, hands the app a token that the
 * app's server exchanges for the number (the backend stand-in reads it: "ck." + base64url(number)).
 *
 * <p>The SIM's number is the system property {@code carrier.phone} (e.g. "+8613800000000"); without
 * it the device has no usable SIM and the page fails to open.
 */
public final class CarrierAuth {
    public static final String SIM_PROPERTY = "carrier.phone";

    public interface Listener {
        void onToken(String token);

        void onCancel();

        void onFailure(String reason);

        void onTermsClick();
    }

    private static Dialog page;

    private CarrierAuth() {
    }

    /** The SIM's number, or null when there is no usable SIM. */
    public static String simPhone() {
        String phone = System.getProperty(SIM_PROPERTY);
        return phone == null || phone.trim().isEmpty() ? null : phone.trim();
    }

    /** The number as the page shows it: 138****0000. */
    public static String maskedPhone() {
        String phone = simPhone();
        if (phone == null) return null;
        String digits = phone.startsWith("+86") ? phone.substring(3) : phone;
        return digits.length() < 7 ? digits
                : digits.substring(0, 3) + "****" + digits.substring(digits.length() - 4);
    }

    public static String tokenFor(String phone) {
        return "ck." + Base64.getUrlEncoder().withoutPadding().encodeToString(phone.getBytes(StandardCharsets.UTF_8));
    }

    public static boolean isPageShowing() {
        return page != null && page.isShowing();
    }

    /** The page on screen, or null. */
    public static Dialog currentPage() {
        return page;
    }

    /** Shows the authorisation page over activity; the outcome goes to listener. */
    public static void openAuthPage(Activity activity, Listener listener) {
        String masked = maskedPhone();
        if (activity == null || activity.isFinishing() || masked == null) {
            listener.onFailure(masked == null ? "no SIM" : "no activity");
            return;
        }
        closeAuthPage();
        String phone = simPhone();
        Dialog dialog = new Dialog(activity);
        LinearLayout box = new LinearLayout(activity);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER_HORIZONTAL);
        box.setPadding(48, 48, 48, 48);
        box.setBackgroundColor(Color.WHITE);
        TextView number = new TextView(activity);
        number.setText(masked);
        number.setTextSize(24);
        number.setTextColor(Color.BLACK);
        Button login = new Button(activity);
        login.setText("本机号码一键登录");
        login.setOnClickListener(v -> {
            closeAuthPage();
            listener.onToken(tokenFor(phone));
        });
        Button other = new Button(activity);
        other.setText("其他方式登录");
        other.setOnClickListener(v -> {
            closeAuthPage();
            listener.onCancel();
        });
        TextView terms = new TextView(activity);
        terms.setText("登录即同意《运营商服务条款》");
        terms.setTextColor(Color.DKGRAY);
        terms.setOnClickListener(v -> listener.onTermsClick());
        box.addView(number);
        box.addView(login, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        box.addView(other, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        box.addView(terms);
        dialog.setContentView(box);
        dialog.setOnCancelListener(d -> {
            page = null;
            listener.onCancel();
        });
        page = dialog;
        dialog.show();
    }

    public static void closeAuthPage() {
        Dialog d = page;
        page = null;
        if (d != null && d.isShowing()) {
            d.setOnCancelListener(null);
            d.dismiss();
        }
    }
}
