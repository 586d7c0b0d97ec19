package app.common.storage;

import android.content.Context;

import java.io.File;

/**
 * Where the app keeps its files: getStorageDir the app's own external folder (or internal files
 * when there is none), getSaveDir the folder for saved pictures; both end with a separator.
 */
public class TrackEvent {

    public static String getStorageDir(Context context) {
        if (context == null) {
            return "";
        }
        File dir = context.getExternalFilesDir(null);
        if (dir == null) {
            dir = context.getFilesDir();
        }
        dir.mkdirs();
        return dir.getAbsolutePath() + File.separator;
    }

    public static String getSaveDir(Context context) {
        String base = getStorageDir(context);
        if (base.isEmpty()) {
            return "";
        }
        File dir = new File(base, "pictures");
        dir.mkdirs();
        return dir.getAbsolutePath() + File.separator;
    }
}
