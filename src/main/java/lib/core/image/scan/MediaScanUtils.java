package lib.core.image.scan;

import android.content.Context;
import android.media.MediaScannerConnection;

import java.io.File;

/** Tells the media store about a new file so the gallery shows it. */
public final class MediaScanUtils {
    private MediaScanUtils() {
    }

    public static void scanFile(File file, Context context) {
        if (file == null || context == null) return;
        MediaScannerConnection.scanFile(context.getApplicationContext(), new String[]{file.getAbsolutePath()}, null, null);
    }

    public static void scanFile(String path, Context context) {
        if (path == null) return;
        scanFile(new File(path), context);
    }
}
