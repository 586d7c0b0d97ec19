package lib.core.resource;

import app.core.resource.ResourceManager;

/** The local path of a downloaded app resource (animations, backgrounds) by file name; "" when not there. */
public final class ResourcePathHelper {
    private ResourcePathHelper() {
    }

    public static String getPath(String name) {
        return ResourceManager.getResourcePath(name);
    }
}
