package app.core.resource;

import com.evmebex.android.lib.app.AppMaster;

import java.io.File;

/**
 * Files the app downloads after install (animations, backgrounds) live under filesDir/resource,
 * by name. A screen asks for a file's path and falls back to its bundled drawable when the file is
 * not there.
 */
public final class ResourceManager {

    private ResourceManager() {
    }

    /** The folder of the downloaded resources (made when missing). */
    public static File getResourceDir() {
        File dir = new File(AppMaster.getInstance().getAppContext().getFilesDir(), "resource");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /** The path of the named resource, or "" when it has not been downloaded. */
    public static String getResourcePath(String name) {
        if (name == null || name.isEmpty()) {
            return "";
        }
        File file = new File(getResourceDir(), name);
        return file.isFile() && file.length() > 0 ? file.getAbsolutePath() : "";
    }
}
