package com.common.file;

import android.content.Context;

import com.evmebex.android.lib.app.AppMaster;

import java.io.File;

/** The app's own folders. */
public final class FilePathUtils {

    private FilePathUtils() {
    }

    /** The app's base folder (its external files folder, or its files folder without one), ending with "/". */
    public static String getBaseDir() {
        Context context = AppMaster.getInstance().getAppContext();
        File dir = context.getExternalFilesDir(null);
        if (dir == null) {
            dir = context.getFilesDir();
        }
        return dir.getAbsolutePath() + File.separator;
    }
}
