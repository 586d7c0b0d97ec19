package app.core.file;

/**
 * Paths of files shipped in the app's assets, in the form the voice engine's music player reads.
 */
public final class AssetFileUtils {

    private AssetFileUtils() {
    }

    public static String getAssetPath(String name) {
        return "/assets/" + name;
    }
}
