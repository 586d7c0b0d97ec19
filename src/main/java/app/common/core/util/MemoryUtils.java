package app.common.core.util;

import android.content.Context;
import android.os.Environment;

import com.evmebex.android.lib.app.AppMaster;

import java.io.File;

/**
 * Storage room for downloads: getMemoryLimit is how many bytes may still be written to the app's
 * download folder (its free space, less a reserve so the device is not filled up).
 */
public final class MemoryUtils {
    /** Kept free on the device. */
    static final long RESERVE_BYTES = 20L * 1024L * 1024L;

    private MemoryUtils() {
    }

    public static long getMemoryLimit() {
        File dir = null;
        Context context = AppMaster.getInstance().getAppContext();
        if (context != null) {
            dir = context.getExternalFilesDir(null);
            if (dir == null) {
                dir = context.getFilesDir();
            }
        }
        if (dir == null) {
            dir = Environment.getDataDirectory();
        }
        return Math.max(0L, dir.getUsableSpace() - RESERVE_BYTES);
    }
}
