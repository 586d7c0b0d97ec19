package base.app.path;

import android.content.Context;

import com.evmebex.android.lib.app.AppMaster;

import java.io.File;

/**
 * The app's own folders on storage: the root (with a trailing separator) and the image folder.
 */
public final class PathManager {
    private PathManager() {
    }

    private static File root() {
        Context context = AppMaster.getInstance().getAppContext();
        File dir = context == null ? null : context.getExternalFilesDir(null);
        if (dir == null && context != null) dir = context.getFilesDir();
        if (dir == null) dir = new File(System.getProperty("java.io.tmpdir"));
        if (!dir.exists()) dir.mkdirs();
        return dir;
    }

    /** The app's root folder, ending with a separator. */
    public static String getRootPath() {
        return root().getAbsolutePath() + File.separator;
    }

    /** The app's image folder (no trailing separator). */
    public static String getImagePath() {
        File dir = new File(root(), "image");
        if (!dir.exists()) dir.mkdirs();
        return dir.getAbsolutePath();
    }
}
