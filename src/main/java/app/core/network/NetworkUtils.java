/*
 * Reads the active network from the system's ConnectivityManager and answers questions about it:
 * whether it is connected, whether it is available, and a coarse type label. Every public method
 * goes through active(), so a null context, a missing service or no active network all read as not
 * connected, not available and "NONE".
 */
package app.core.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

/**
 * The network state.
 */
public class NetworkUtils {

    /**
     * Returns null instead of throwing when either the context or the service is missing, so
     * callers only need to null-check the result.
     */
    private static NetworkInfo active(Context context) {
        if (context == null) {
            return null;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    public static boolean isConnected(Context context) {
        NetworkInfo i = active(context);
        return i != null && i.isConnected();
    }

    public static boolean isAvailable(Context context) {
        NetworkInfo i = active(context);
        return i != null && i.isAvailable();
    }

    /** "WIFI", "2G", "3G", "4G", "5G", "MOBILE" or "NONE". */
    public static String getNetworkType(Context context) {
        NetworkInfo i = active(context);
        if (i == null || !i.isConnected()) {
            return "NONE";
        }
        if (i.getType() == ConnectivityManager.TYPE_WIFI) {
            return "WIFI";
        }
        if (i.getType() != ConnectivityManager.TYPE_MOBILE) {
            return "MOBILE";
        }
        // For mobile subtypes, the listed 2G technologies give "2G", LTE gives "4G" and NR gives
        // "5G"; any other subtype, unknown ones included, gives "3G".
        switch (i.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return "2G";
            case TelephonyManager.NETWORK_TYPE_LTE:
                return "4G";
            case TelephonyManager.NETWORK_TYPE_NR:
                return "5G";
            default:
                return "3G";
        }
    }

    public static String getNetType(Context context) {
        return getNetworkType(context);
    }
}
