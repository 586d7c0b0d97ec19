/*
 * Reports the device's connection as one of three string codes, read from the active NetworkInfo
 * of the app context's ConnectivityManager.
 */
package app.core.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.evmebex.android.lib.app.AppMaster;

/**
 * The device's network state as a code: "1" no network, "2" mobile data, "3" Wi-Fi (or another
 * connected network).
 */
public final class NetState {
    public static final String NONE = "1";
    public static final String MOBILE = "2";
    public static final String WIFI = "3";

    private static final NetState INSTANCE = new NetState();

    public static NetState getInstance() {
        return INSTANCE;
    }

    public String getState() {
        Context context = AppMaster.getInstance().getAppContext();
        ConnectivityManager cm = context == null ? null
                : (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // A missing app context, a missing connectivity service, no active network or a network
        // that is not connected all give NONE.
        if (info == null || !info.isConnected()) {
            return NONE;
        }
        // Only TYPE_MOBILE maps to MOBILE; Wi-Fi, Ethernet or any other connected type reports
        // WIFI.
        return info.getType() == ConnectivityManager.TYPE_MOBILE ? MOBILE : WIFI;
    }
}
