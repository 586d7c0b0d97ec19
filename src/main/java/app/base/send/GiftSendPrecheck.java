package app.base.send;

import android.content.Context;

import com.evmebex.android.lib.app.AppMaster;
import com.evmebex.android.lib.utils.DeviceUtils;
import com.evmebex.android.lib.utils.ToastUtil;

/**
 * Checked before a gift is sent (the panel's send, a combo tick, a double-click resend): without a
 * network the user is told at once (the send that follows fails); each check notes the time of the
 * attempt.
 */
public final class GiftSendPrecheck {

    private static volatile long lastCheckTime;

    private GiftSendPrecheck() {
    }

    /** Returns whether the send can reach the server now. */
    public static boolean check() {
        lastCheckTime = System.currentTimeMillis();
        Context context = AppMaster.getInstance().getAppContext();
        if (context != null && !DeviceUtils.isNetWorkConnected(context)) {
            ToastUtil.showToast("网络不可用，请检查网络");
            return false;
        }
        return true;
    }

    public static boolean run() {
        return check();
    }

    /** When the last send was checked (0: never). */
    public static long getLastCheckTime() {
        return lastCheckTime;
    }
}
