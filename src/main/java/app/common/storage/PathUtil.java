package app.common.storage;

import java.io.File;

/**
 * The folder (under the app's save folder) where the room screens save their pictures.
 */
public final class PathUtil {

    private PathUtil() {
    }

    public static String getFolderName() {
        String folder = "chatroom" + File.separator;
        return folder;
    }
}
