package j.y;

import com.evmebex.android.lib.app.AppMaster;
import com.evmebex.android.lib.utils.DeviceUtils;
import com.evmebex.android.lib.utils.ToastUtil;
import com.evmebex.chatroom.R;

/**
 * Whether the device is online, and the toast that says it is not.
 */
public final class ConnectivityHelper {
    private static final ConnectivityHelper INSTANCE = new ConnectivityHelper();

    public static ConnectivityHelper getInstance() {
        return INSTANCE;
    }

    public boolean isConnected() {
        return DeviceUtils.isNetWorkConnected(AppMaster.getInstance().getAppContext());
    }

    public void showDisconnected() {
        ToastUtil.s(R.string.crb_network_unavailable);
    }
}
