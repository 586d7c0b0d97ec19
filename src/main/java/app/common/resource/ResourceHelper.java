package app.common.resource;

import android.content.Context;

import com.evmebex.resource.ResourceQSCGItem;

import java.io.File;

import app.core.resource.ResourceManager;

/**
 * Film resources by kind and level: kind/level/ holds background.png, anim.mp4 and cover.png.
 * The item names the files; getFilePath gives where they are (callers check that they exist).
 */
public final class ResourceHelper {

    private ResourceHelper() {
    }

    /** The item of the given level, or of level 1 when that level has no folder. */
    public static ResourceQSCGItem getMatchResource(String filmType, Context context, int level) {
        File dir = new File(ResourceManager.getResourceDir(), filmType + File.separator + level);
        int used = dir.isDirectory() ? level : 1;
        String base = filmType + File.separator + used + File.separator;
        return new ResourceQSCGItem(used, base + "background.png", base + "anim.mp4", base + "cover.png");
    }

    /** The full path of a resource file name (null for none). */
    public static String getFilePath(String name) {
        if (name == null || name.isEmpty()) {
            return null;
        }
        return new File(ResourceManager.getResourceDir(), name).getAbsolutePath();
    }
}
