package app.core.common.web;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.evmebex.android.lib.app.AppMaster;

/**
 * The part the app adds to a web view's user agent, so that its H5 pages know they run inside the
 * app and which version: " <package name>/<versionName>".
 */
public final class UserAgentHelper {

    private UserAgentHelper() {
    }

    public static String getUserAgentSuffix() {
        String app = "app";
        String version = "";
        try {
            Context context = AppMaster.getInstance().getAppContext();
            app = context.getPackageName();
            PackageInfo info = context.getPackageManager().getPackageInfo(app, 0);
            version = info.versionName == null ? "" : info.versionName;
        } catch (Exception ignored) {
            // no context or package info: the suffix carries no version
        }
        return " " + app + "/" + version;
    }
}
