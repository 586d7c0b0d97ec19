package base.app.media.util;

/**
 * File names of media paths.
 */
public final class FileNameHelper {
    private FileNameHelper() {
    }

    /** The last path segment without its extension ("/a/b/clip.mp4" -> "clip"); "" for none. */
    public static String getFileName(String path) {
        if (path == null) return "";
        String name = path;
        int slash = Math.max(name.lastIndexOf('/'), name.lastIndexOf('\\'));
        if (slash >= 0) name = name.substring(slash + 1);
        int dot = name.lastIndexOf('.');
        return dot > 0 ? name.substring(0, dot) : name;
    }
}
