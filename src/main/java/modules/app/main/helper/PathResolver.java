package modules.app.main.helper;

import android.content.Context;
import android.net.Uri;

import com.evmebex.android.lib.utils.FileUtils;

/** The file path behind a file or content Uri (see FileUtils.getPath); a plain path stays as it is. */
public final class PathResolver {
    private PathResolver() {
    }

    public static String getPath(Context context, Uri uri) {
        if (uri != null && uri.getScheme() == null) {
            return uri.getPath();
        }
        return FileUtils.getPath(context, uri);
    }
}
