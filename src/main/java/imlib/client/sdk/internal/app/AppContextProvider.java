package imlib.client.sdk.internal.app;

import com.evmebex.im.sdk.util.IMConfigToolkit;

/** What identifies this device to the IM push binding: the IM device id. */
public final class AppContextProvider {
    private AppContextProvider() {
    }

    public static String getContext() {
        return IMConfigToolkit.getDeviceId();
    }
}
