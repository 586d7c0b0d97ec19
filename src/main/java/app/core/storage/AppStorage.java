package app.core.storage;

import base.app.path.PathManager;

/**
 * The app's folder for the files it keeps (cached screens' data).
 */
public final class AppStorage {
    private AppStorage() {
    }

    /** The folder, ending with a separator. */
    public static String getDir() {
        return PathManager.getRootPath();
    }
}
