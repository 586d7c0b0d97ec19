package com.evmebex.android.lib.utils;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.graphics.Color;
import android.widget.TextView;

import java.nio.charset.StandardCharsets;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * String helpers shared by every screen.
 */
public class StringUtils {

    private static final Pattern URL = Pattern.compile("^(https?|ftp|file)://[-a-zA-Z0-9+&@#/%?=~_|!:,.;]*[-a-zA-Z0-9+&@#/%=~_|]");
    private static final Pattern POINT_NUMBER = Pattern.compile("^\\d*(\\.\\d{0,2})?$");
    private static final Pattern CN_MOBILE = Pattern.compile("^1\\d{10}$");
    private static final Pattern OTHER_MOBILE = Pattern.compile("^\\d{5,15}$");

    /**
     * Empty also when the text is the word "null" (as servers send it), ignoring case and blanks.
     */
    public static boolean isEmptyOrNullStr(CharSequence str) {
        if (str == null) {
            return true;
        }
        String s = str.toString().trim();
        return s.length() == 0 || "null".equalsIgnoreCase(s);
    }

    public static boolean isEmpty(CharSequence str) {
        return str == null || str.length() == 0;
    }

    /**
     * Parses a colour like "#RRGGBB" or "#AARRGGBB"; an empty or malformed one gives defaultColor.
     */
    public static int formatColorWithString(String color, int defaultColor) {
        if (isEmptyOrNullStr(color)) {
            return defaultColor;
        }
        String c = color.trim();
        if (!c.startsWith("#")) {
            c = "#" + c;
        }
        try {
            return Color.parseColor(c);
        } catch (IllegalArgumentException e) {
            return defaultColor;
        }
    }

    /**
     * Sets the text, or "" when it is null, on a view that may be missing.
     */
    public static void fillSafeContent(TextView view, CharSequence content) {
        if (view == null) {
            return;
        }
        view.setText(content == null ? "" : content);
    }

    /**
     * Mainland numbers (area code 86 or none) need 11 digits starting with 1; other areas 5 to 15 digits.
     */
    public static boolean isMobileNumLegalNew(String areaCode, String number) {
        if (isEmpty(number)) {
            return false;
        }
        String n = number.replace(" ", "");
        String code = areaCode == null ? "" : areaCode.replace("+", "").trim();
        if (code.isEmpty() || "86".equals(code)) {
            return CN_MOBILE.matcher(n).matches();
        }
        return OTHER_MOBILE.matcher(n).matches();
    }

    /**
     * Seconds or milliseconds since the epoch as "MM-dd HH:mm".
     */
    public static String convertTimestampToMMDDHHmm(long timestamp) {
        long millis = timestamp < 100000000000L ? timestamp * 1000 : timestamp;
        return new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault()).format(new Date(millis));
    }

    public static String convertTimestampToMMDDHHmm(String timestamp) {
        try {
            return convertTimestampToMMDDHHmm(Long.parseLong(timestamp.trim()));
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Hides the middle of a phone number: 13812345678 becomes 138****5678.
     */
    public static String getSecFomatPhone(String phone) {
        if (isEmptyOrNullStr(phone)) {
            return "";
        }
        if (phone.length() < 7) {
            return phone;
        }
        int end = phone.length() - 4;
        int start = Math.min(3, end);
        StringBuilder sb = new StringBuilder(phone.substring(0, start));
        for (int i = start; i < end; i++) {
            sb.append('*');
        }
        return sb.append(phone.substring(end)).toString();
    }

    /**
     * The UTF-8 bytes of the text as lower-case hex ("init" gives "696e6974").
     */
    public static String strTo16(String s) {
        if (s == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (byte b : s.getBytes(StandardCharsets.UTF_8)) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }

    public static boolean isUrlLegal(String url) {
        return !isEmpty(url) && URL.matcher(url.trim()).matches();
    }

    /**
     * A number with at most two decimals (what money inputs accept).
     */
    public static boolean isOnlyPointNumber(String number) {
        return number != null && POINT_NUMBER.matcher(number).matches();
    }

    /**
     * Values from ten thousand up in units of "w" with one decimal: 12500 gives "1.2w".
     */
    public static String formatWUnit(long value) {
        if (Math.abs(value) < 10000) {
            return String.valueOf(value);
        }
        DecimalFormat df = new DecimalFormat("0.#");
        df.setRoundingMode(java.math.RoundingMode.DOWN);
        return df.format(value / 10000d) + "w";
    }

    public static String formatWUnit(String value) {
        try {
            return formatWUnit(Long.parseLong(value.trim()));
        } catch (Exception e) {
            return value == null ? "" : value;
        }
    }

    /**
     * Shows text with the characters from start to end scaled by proportion.
     */
    public static void fontSmall(TextView view, String text, float proportion, int start, int end) {
        if (view == null) {
            return;
        }
        if (text == null) {
            view.setText("");
            return;
        }
        SpannableString span = new SpannableString(text);
        int s = Math.max(0, Math.min(start, text.length()));
        int e = Math.max(s, Math.min(end, text.length()));
        span.setSpan(new RelativeSizeSpan(proportion), s, e, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        view.setText(span);
    }

    static boolean equals(String a, String b) {
        return TextUtils.equals(a, b);
    }
}
