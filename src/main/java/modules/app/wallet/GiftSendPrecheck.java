package modules.app.wallet;

import java.util.TimeZone;

/** The device's time zone as the server's requests carry it (e.g. "Asia/Shanghai"). */
public final class GiftSendPrecheck {

    private GiftSendPrecheck() {
    }

    public static String getTimeZone() {
        return TimeZone.getDefault().getID();
    }
}
