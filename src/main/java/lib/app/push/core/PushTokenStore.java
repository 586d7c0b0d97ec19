package lib.app.push.core;

import com.evmebex.im.sdk.util.IMConfigToolkit;

/**
 * The device's push token: the one the IM service registered the device with.
 */
public class PushTokenStore {

    public static String getToken() {
        return IMConfigToolkit.getDeviceId();
    }
}
