package app.core.common.util;

import android.content.Context;
import android.os.StrictMode;

/**
 * Before a downloaded package is handed to the installer by its file address: the VM policy that
 * refuses file:// addresses leaving the app is lifted, as the download folder is not shared through a
 * content provider.
 */
public final class ApkInstallHelper {
    private ApkInstallHelper() {
    }

    public static void prepareInstall(Context context) {
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
    }
}
