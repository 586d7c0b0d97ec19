package app.core.common;

import android.content.Context;

import com.evmebex.android.lib.app.AppMaster;

import java.io.File;

/**
 * Where the app keeps its own files: the root folder (the app's external files folder, or its
 * internal one when there is no external storage), ending with a separator.
 */
public final class StoragePaths {

    private StoragePaths() {
    }

    public static String getRootPath() {
        Context context = AppMaster.getInstance().getAppContext();
        File root = context.getExternalFilesDir(null);
        if (root == null) {
            root = context.getFilesDir();
        }
        return root.getAbsolutePath() + File.separator;
    }
}
