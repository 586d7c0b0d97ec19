package app.core.common.download;

import android.content.Context;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * Where the download service puts its files (the app's own download folder, ending with "/") and the
 * address of a downloaded file for the installer (from Android 7 on, the app's file provider's content address).
 */
public final class DownloadFileUtils {
    private DownloadFileUtils() {
    }

    public static String getDownloadDir(Context context) {
        File base = context.getExternalFilesDir("download");
        if (base == null) {
            base = new File(context.getFilesDir(), "download");
        }
        if (!base.exists()) {
            base.mkdirs();
        }
        return base.getAbsolutePath() + File.separator;
    }

    public static Uri getUriForFile(Context context, File file) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
        }
        return Uri.fromFile(file);
    }
}
