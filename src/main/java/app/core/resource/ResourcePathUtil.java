package app.core.resource;

/**
 * The local path of a downloaded resource file ("" when it is not there).
 */
public final class ResourcePathUtil {

    private ResourcePathUtil() {
    }

    public static String getLocalPath(String name) {
        return ResourceManager.getResourcePath(name);
    }
}
