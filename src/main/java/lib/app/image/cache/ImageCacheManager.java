package lib.app.image.cache;

import com.evmebex.android.lib.app.AppMaster;

import java.io.File;
import java.util.Arrays;
import java.util.Comparator;

/**
 * The app's image file cache (cache/image_cache): init makes sure the folder exists, trim deletes
 * the oldest files while the folder holds more than MAX_BYTES.
 */
public class ImageCacheManager {
    public static final long MAX_BYTES = 100L * 1024 * 1024;

    public static File getDir() {
        return new File(AppMaster.getInstance().getAppContext().getCacheDir(), "image_cache");
    }

    public static void init() {
        File dir = getDir();
        if (!dir.isDirectory()) {
            dir.mkdirs();
        }
    }

    public static void trim() {
        File[] files = getDir().listFiles(File::isFile);
        if (files == null) {
            return;
        }
        long total = 0;
        for (File f : files) {
            total += f.length();
        }
        Arrays.sort(files, Comparator.comparingLong(File::lastModified));
        for (File f : files) {
            if (total <= MAX_BYTES) {
                break;
            }
            long size = f.length();
            if (f.delete()) {
                total -= size;
            }
        }
    }
}
