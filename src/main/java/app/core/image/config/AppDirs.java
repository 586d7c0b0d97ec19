package app.core.image.config;

import android.content.Context;
import android.os.Environment;

import com.evmebex.android.lib.app.AppMaster;

import java.io.File;

/**
 * Where the app saves pictures the user keeps (previewed photos, RN captures): the app's own
 * Pictures folder, with a trailing separator.
 */
public final class AppDirs {
    public static final String IMAGE_DIR = imageDir();
    public static final String imageDir = IMAGE_DIR;

    private AppDirs() {
    }

    private static String imageDir() {
        Context context = AppMaster.getInstance().getAppContext();
        File dir = context == null ? null : context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null && context != null) dir = new File(context.getFilesDir(), "Pictures");
        if (dir == null) return "";
        if (!dir.exists()) dir.mkdirs();
        return dir.getAbsolutePath() + File.separator;
    }
}
