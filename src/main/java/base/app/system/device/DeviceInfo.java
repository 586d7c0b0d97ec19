package base.app.system.device;

import android.os.Build;

/**
 * The device's model and brand as JS shows them.
 */
public final class DeviceInfo {
    private DeviceInfo() {
    }

    public static String getDeviceName() {
        return Build.MODEL == null ? "" : Build.MODEL;
    }

    public static String getDeviceBrand() {
        return Build.BRAND == null ? "" : Build.BRAND;
    }
}
