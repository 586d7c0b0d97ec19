package modules.app.core.apk;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import java.io.File;

import app.core.common.download.DownloadFileUtils;

/**
 * The update package on this device: where downloaded packages go (getDir), the file name of a
 * version's package (getFileName), whether that version has been downloaded already (isInstalled)
 * and handing a package to the system installer (install).
 */
public final class ApkUtils {
    public static final String MIME = "application/vnd.android.package-archive";

    private ApkUtils() {
    }

    public static boolean isEmpty(String s) {
        return TextUtils.isEmpty(s) || "null".equalsIgnoreCase(s.trim());
    }

    /** The folder of downloaded packages, with a trailing separator. */
    public static String getDir(Context context) {
        File base = context.getExternalFilesDir(null);
        if (base == null) {
            base = context.getFilesDir();
        }
        File dir = new File(base, "apk");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath() + File.separator;
    }

    /** The package file name of a version ("1.2.3" gives "beldazo_1.2.3.apk"). */
    public static String getFileName(String version) {
        String v = version == null ? "" : version.trim();
        if (v.endsWith(".apk")) {
            return v;
        }
        return "beldazo_" + v + ".apk";
    }

    /** The version's package has been downloaded completely (it is in the package folder). */
    public static boolean isInstalled(Context context, String version) {
        if (context == null || isEmpty(version)) {
            return false;
        }
        File file = new File(getDir(context) + getFileName(version));
        return file.isFile() && file.length() > 0;
    }

    /** Opens the system installer for the package at filePath. */
    public static void install(Context context, String filePath) {
        if (context == null || isEmpty(filePath)) {
            return;
        }
        File file = new File(filePath);
        if (!file.isFile()) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(DownloadFileUtils.getUriForFile(context, file), MIME);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            context.startActivity(intent);
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }
}
