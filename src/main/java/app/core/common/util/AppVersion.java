package app.core.common.util;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.evmebex.android.lib.app.AppMaster;

/**
 * The installed app's version (from the package manager).
 */
public final class AppVersion {
    private AppVersion() {
    }

    private static PackageInfo info() {
        Context context = AppMaster.getInstance().getAppContext();
        if (context == null) return null;
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            return null;
        }
    }

    /** The version name ("" when it can't be read). */
    public static String getVersionName() {
        PackageInfo info = info();
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    /** The version code (0 when it can't be read). */
    @SuppressWarnings("deprecation")
    public static long getVersionCode() {
        PackageInfo info = info();
        return info == null ? 0 : info.versionCode;
    }
}
