package app.core.utils.image;

import android.content.Context;

import com.evmebex.android.lib.utils.LogUtils;

/**
 * Debug aid: writes the process's memory use (what the pictures take up) to the log.
 */
public final class BitmapUtils {
    private BitmapUtils() {
    }

    public static void dumpDebugInfo(Context context) {
        Runtime rt = Runtime.getRuntime();
        LogUtils.e("BitmapUtils", "memory used " + (rt.totalMemory() - rt.freeMemory()) / 1024 + " KB of "
                + rt.maxMemory() / 1024 + " KB");
    }
}
