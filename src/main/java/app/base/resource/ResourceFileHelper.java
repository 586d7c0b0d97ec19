package app.base.resource;

import app.core.resource.ResourceManager;

/**
 * The local path of a downloaded resource file ("" when it is not there).
 */
public final class ResourceFileHelper {

    private ResourceFileHelper() {
    }

    public static String getLocalPath(String name) {
        return ResourceManager.getResourcePath(name);
    }
}
